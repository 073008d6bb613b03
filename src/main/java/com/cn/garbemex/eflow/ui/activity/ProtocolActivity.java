/*
 * Shows a protocol document inside a TbsReaderView. The file id and extension come from the
 * intent, or fall back to built-in defaults. The file is kept in the protocol directory managed by
 * SdCardFileUtils; it is reused if already there, and otherwise downloaded first. onCreate must
 * call init() before download(), because download() and displayFile() use the reader view and file
 * helper that init() creates.
 */
package com.cn.garbemex.eflow.ui.activity;

import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cn.garbemex.eflow.R;
import com.cn.garbemex.eflow.base.BaseActivity;
import com.cn.garbemex.eflow.utils.OkHttp;
import com.cn.garbemex.eflow.utils.SdCardFileUtils;
import com.cn.garbemex.eflow.utils.StringUtil;
import com.cn.garbemex.eflow.utils.X5WebView;
import com.tencent.smtt.sdk.TbsReaderView;

import java.io.File;

public class ProtocolActivity extends BaseActivity implements TbsReaderView.ReaderCallback {
    public static final String FILE_ID_KEY = "file_id";
    public static final String FILE_EXT = "file_ext";
    @BindView(R.id.webView1)
    ViewGroup mViewParent;
    private X5WebView mWebView;
    private SdCardFileUtils fileUtils;
    private File file;
    private TbsReaderView readerView;

    /**
     * Defaults used when the intent carries no FILE_ID_KEY or FILE_EXT extra, or carries an empty
     * one.
     */
    private String file_id = "1fed842c25a44038bd58b71217398be0";
    private String ext = "doc";
    private String fileName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_protocol);
        ButterKnife.bind(this);
        init();
        download();
    }

    public void init() {
        readerView = new TbsReaderView(this, this);
        mViewParent.addView(readerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        fileUtils = SdCardFileUtils.getInstance(this);

    }

    public void download() {
        if (!StringUtil.isEmpty(getIntent().getStringExtra(FILE_ID_KEY))) {
            file_id = getIntent().getStringExtra(FILE_ID_KEY);
        }
        if (!StringUtil.isEmpty(getIntent().getStringExtra(FILE_EXT))) {
            ext = getIntent().getStringExtra(FILE_EXT);
        }
        fileUtils.createDir("protocol");
        // The cache path joins id and extension, e.g. id abc with ext pdf gives protocol/abc.pdf,
        // so the same id under another extension is a separate file.
        fileName = "protocol/" + file_id + "." + ext;
        Log.w("test", fileName);
        if (fileUtils.isFileExits(fileName)) {
            file = fileUtils.getFile(fileName);
            displayFile();
        } else {
            // Display waits for the download's success callback; until it fires, the reader view
            // stays empty.
            OkHttp.download(this, "https://www.app.example/myres?id=" + file_id, fileName, new OkHttp.DownloadSuccessBack() {
                @Override
                public void success() {
                    file = fileUtils.getFile(fileName);
                    displayFile();
                }
            });
        }
    }

    private void displayFile() {
        Bundle bundle = new Bundle();
        bundle.putString("filePath", file.getAbsolutePath());
        bundle.putString("tempPath", Environment.getExternalStorageDirectory().getPath());
        // preOpen reports whether the reader supports this extension; for an unsupported one
        // nothing is opened.
        boolean isSupport = readerView.preOpen(ext, false);
        if (isSupport) {
            readerView.openFile(bundle);
        }
    }

    @Override
    public void onCallBackAction(Integer integer, Object o, Object o1) {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the reader when the screen is destroyed.
        readerView.onStop();
    }
}
