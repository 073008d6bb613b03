/*
 * Robolectric tests of SdCardFileUtils in the app's storage: deleting a directory that still holds
 * files, and a stream save that breaks midway, which must return null and leave no file behind.
 */
package com.cn.garbemex.eflow.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * 缓存目录里的文件：删除有内容的目录；下载中断时不留半个文件
 */
@RunWith(RobolectricTestRunner.class)
public class SdCardFileUtilsTest {

    private final SdCardFileUtils files = SdCardFileUtils.getInstance(RuntimeEnvironment.getApplication());

    @Test
    public void deletesADirectoryWithItsFiles() {
        // The file sits one directory below upgrade, so deleteDir must remove nested contents, not
        // just an empty directory.
        files.saveFile("upgrade/a/upgrade.apk", new ByteArrayInputStream(new byte[]{1, 2}));
        assertTrue(files.deleteDir("upgrade"));
        assertFalse(files.isFileExits("upgrade"));
    }

    @Test
    public void brokenDownloadLeavesNoFile() {
        InputStream broken = new InputStream() {
            private int read;

            @Override
            public int read() throws IOException {
                // Returns 100 bytes of 'a', then throws on the 101st read.
                if (read++ < 100) {
                    return 'a';
                }
                throw new IOException("连接断开");
            }
        };
        assertNull(files.saveFile("protocol/z1.doc", broken));
        assertFalse(files.isFileExits("protocol/z1.doc"));
    }
}
