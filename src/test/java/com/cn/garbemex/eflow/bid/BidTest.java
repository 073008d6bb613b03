package com.cn.garbemex.eflow.bid;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.garbemex.eflow.R;
import com.cn.garbemex.eflow.recruit.Screens;
import com.cn.garbemex.eflow.ui.MainActivity;
import com.cn.garbemex.eflow.ui.activity.BidDetailsActivity;
import com.cn.garbemex.eflow.ui.activity.ProtocolActivity;
import com.cn.garbemex.eflow.ui.fragment.mainFragments.BidFragment;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;

import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * 招标：会员才能看详情，企业发布、修改、删除招标
 */
public class BidTest extends Screens {

    @Test
    public void detailsOnlyForMembers() throws Exception {
        final String user = loginAs("13800000001", "123456");
        JsonObject z1 = server.store.byId("zhaobiao", "zb_id", "z1");
        String fileId = server.storeFile("招标文件".getBytes(StandardCharsets.UTF_8));
        z1.addProperty("zb_file_id", fileId);
        z1.addProperty("zb_file_id_cn", fileId + "=招标文件.doc");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView list = tenders(main);
        row(list, 0, R.id.details).performClick();
        await(() -> "普通会员，无查看权限！".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(next(main, BidDetailsActivity.class));

        member(user);
        row(list, 0, R.id.details).performClick();
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        BidDetailsActivity details = Robolectric.buildActivity(BidDetailsActivity.class, next(main, BidDetailsActivity.class)).setup().get();
        final ListView files = details.findViewById(R.id.file_listview);
        await(() -> files.getAdapter().getCount() == 1 && "1".equals(Store.str(z1, "zb_count")));
        assertEquals("年度运输服务招标", ((TextView) details.findViewById(R.id.announcement)).getText().toString());
        assertEquals("示例物流有限公司", ((TextView) details.findViewById(R.id.name)).getText().toString());
        assertEquals("2026-12-01 至 2027-01-31", ((TextView) details.findViewById(R.id.date)).getText().toString());

        files.performItemClick(files.getAdapter().getView(0, null, files), 0, 0);
        Intent protocol = next(details, ProtocolActivity.class);
        assertEquals(fileId, protocol.getStringExtra(ProtocolActivity.FILE_ID_KEY));
        assertEquals("doc", protocol.getStringExtra(ProtocolActivity.FILE_EXT));
    }

    /** 招标页的列表，等第一行出来 */
    private RecyclerView tenders(MainActivity main) throws Exception {
        main.findViewById(R.id.bid).performClick();
        await(() -> fragment(main, BidFragment.class) != null);
        final RecyclerView list = fragment(main, BidFragment.class).getView().findViewById(R.id.recycler);
        await(() -> row(list, 0, R.id.details) != null);
        return list;
    }

    /** 测试里直接写入：当前有效的认证记录和会员记录（#12 在支付成功后写这两种记录） */
    static void member(String user) {
        JsonObject auth = new JsonObject();
        auth.addProperty("user_id", user);
        auth.addProperty("auth_type", "pers");
        auth.addProperty("auth_state", "shtg");
        auth.addProperty("auth_start_date", "2000-01-01 00:00:00");
        auth.addProperty("auth_end_date", "2099-12-31 23:59:59");
        server.store.insert("auth", auth);
        JsonObject vip = new JsonObject();
        vip.addProperty("user_id", user);
        vip.addProperty("vip_start_date", "2000-01-01 00:00:00");
        vip.addProperty("vip_end_date", "2099-12-31 23:59:59");
        server.store.insert("vip", vip);
    }
}
