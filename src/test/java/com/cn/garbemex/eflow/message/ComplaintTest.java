/*
 * Tests for the complaint form, which is opened with an intent whose "投诉类型" extra names the kind
 * of complaint and whose second extra holds the id of the courier, company or line. One test
 * submits text and a photo from the album, then checks the stored complaint row. It also downloads
 * the saved photo through App's HTTP client and finds the complaint in the message centre's
 * complaint tab. The other test checks three refusals: empty text, a target the server does not
 * know, and a logged-out user.
 */
package com.cn.garbemex.eflow.message;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.cn.garbemex.eflow.App;
import com.cn.garbemex.eflow.R;
import com.cn.garbemex.eflow.ServerBase;
import com.cn.garbemex.eflow.ui.LoginActivity;
import com.cn.garbemex.eflow.ui.activity.ComplaintActivity;
import com.cn.garbemex.eflow.ui.activity.MessageActivity;
import com.cn.garbemex.eflow.ui.fragment.ComplainFragment;
import com.cn.garbemex.eflow.utils.AppUtil;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import okhttp3.Request;
import okhttp3.Response;
import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ComplaintTest extends ServerBase {

    /** 投诉快递员：文字加一张相册里的照片；照片存为文件，投诉出现在消息中心的投诉页 */
    @Test
    public void complainAboutACourierWithAPhoto() throws Exception {
        loginAs("13800000001", "123456");
        // A courier complaint is keyed by cour_id; c1 is the courier expected as msg_target in the
        // stored row.
        ComplaintActivity page = open("投诉快递员", "cour_id", "c1");
        ((EditText) page.findViewById(R.id.content)).setText("快递员不送货上门");
        // Picking a photo for the first slot makes the second slot visible, which the next
        // assertion relies on.
        pickFromAlbum(page, page.findViewById(R.id.pic1));
        assertEquals(View.VISIBLE, page.findViewById(R.id.pic2).getVisibility());

        page.findViewById(R.id.ok).performClick();
        // The test waits until the page is finishing, which happens only after a successful
        // submit; the toast is read after that.
        await(page::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        JsonObject complaint = server.store.first("complaint", c -> "c1".equals(Store.str(c, "msg_target")));
        assertEquals("cour", Store.str(complaint, "complaint_type"));
        // Only one photo was chosen, so the second file id is stored as an empty string.
        assertEquals("", Store.str(complaint, "complaint_pic2_file_id"));
        // The photo is fetched by its stored file id through App's client, which carries the
        // current session. A successful response with a non-empty body shows the bytes were saved.
        Request photo = new Request.Builder().url("https://www.freight-app.example/myres?id="
                + Store.str(complaint, "complaint_pic1_file_id")).build();
        try (Response response = App.getClient().newCall(photo).execute()) {
            assertTrue(response.isSuccessful() && response.body().bytes().length > 0);
        }

        // The index extra 1 opens the complaint tab. The expected line joins the complaint kind,
        // the courier's name from the store and the text.
        MessageActivity centre = Robolectric.buildActivity(MessageActivity.class, new Intent().putExtra("index", 1)).setup().get();
        await(() -> MessageTest.texts(MessageTest.fragment(centre, ComplainFragment.class)).contains("【投诉快递员 张师傅】快递员不送货上门"));
    }

    /** 没写内容不提交；未登录投诉专线先去登录；投诉对象不存在时显示服务端的原因 */
    @Test
    public void complaintRules() throws Exception {
        loginAs("13800000001", "123456");
        open("投诉物流公司", "comp_id", "u2001").findViewById(R.id.ok).performClick();
        // The empty-text check shows its toast at once, so no wait is needed before the assertion.
        assertEquals("请输入您想说的话", ShadowToast.getTextOfLatestToast());

        ComplaintActivity unknown = open("投诉快递员", "cour_id", "c404");
        ((EditText) unknown.findViewById(R.id.content)).setText("没有按时取件");
        unknown.findViewById(R.id.ok).performClick();
        // The server's reason comes back as the toast, so the test waits for it.
        await(() -> "投诉对象不存在".equals(ShadowToast.getTextOfLatestToast()));

        // After this the app counts as logged out, as the toast below shows.
        AppUtil.delete(RuntimeEnvironment.getApplication());
        ComplaintActivity line = open("专线投诉", "line_id", "l1");
        ((EditText) line.findViewById(R.id.content)).setText("到货晚了两天");
        line.findViewById(R.id.ok).performClick();
        assertEquals("请登陆后进行投诉", ShadowToast.getTextOfLatestToast());
        // The submit starts LoginActivity instead of sending anything.
        assertEquals(LoginActivity.class.getName(), shadowOf(line).getNextStartedActivity().getComponent().getClassName());
        // A predicate that is always true finds no row, so none of the three attempts stored a
        // complaint.
        assertEquals(null, server.store.first("complaint", c -> true));
    }

    private static ComplaintActivity open(String type, String key, String id) {
        Intent intent = new Intent().putExtra("投诉类型", type).putExtra(key, id);
        return Robolectric.buildActivity(ComplaintActivity.class, intent).setup().get();
    }
}
