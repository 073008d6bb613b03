/*
 * Drives the parcel-tracking screens under Robolectric against the test server reached through the
 * inherited server field. A number that is typed or scanned leads to a carrier list. A carrier row
 * leads to the track page, and the query ends up both in the history list and in the server's log
 * records. Three of the tests log in first. The tests wait for asynchronous answers with await and
 * follow started activities with next or nextForResult, so checks on a screen only run after the
 * step that opens it.
 */
package com.cn.garbemex.eflow.express;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.garbemex.eflow.App;
import com.cn.garbemex.eflow.R;
import com.cn.garbemex.eflow.lines.Screens;
import com.cn.garbemex.eflow.ui.MainActivity;
import com.cn.garbemex.eflow.ui.activity.OrdersDetailsActivity;
import com.cn.garbemex.eflow.ui.activity.SearchExpressActivity;
import com.cn.garbemex.eflow.ui.activity.SearchResultActivity;
import com.cn.garbemex.eflow.utils.Prefs;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import okhttp3.Request;
import okhttp3.Response;

import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 查快递：按单号识别快递公司、看轨迹、查询记录；首页扫码查单号
 */
public class TrackTest extends Screens {

    @Test
    public void trackAParcelAndKeepTheQuery() throws Exception {
        loginAs("13800000001", "123456");
        ActivityController<SearchExpressActivity> search = Robolectric.buildActivity(SearchExpressActivity.class).setup();
        // Goes on only once the empty view shows, so the search starts from a settled start
        // screen.
        await(() -> search.get().findViewById(R.id.empty).getVisibility() == android.view.View.VISIBLE);
        ((EditText) search.get().findViewById(R.id.order_number)).setText("SF1000000001");
        click(search.get().findViewById(R.id.search));
        // The result screen must list exactly one carrier for this number, and that carrier's code
        // is the one checked in Prefs below.
        SearchResultActivity result = next(search.get(), SearchResultActivity.class);
        final ListView shippers = result.findViewById(R.id.listView);
        await(() -> shippers.getAdapter() != null && shippers.getAdapter().getCount() == 1);
        android.view.View row = row(shippers, 0);
        assertEquals("顺丰速运", ((TextView) row.findViewById(R.id.company)).getText().toString());
        click(row.findViewById(R.id.details));
        OrdersDetailsActivity details = next(result, OrdersDetailsActivity.class);
        // Opening details must have written the number and the carrier code into Prefs under these
        // two keys; the reopened-history step at the end checks the code key again.
        assertEquals("SF1000000001", Prefs.with(details).read("快递单号"));
        assertEquals("SF", Prefs.with(details).read("快递公司编码"));
        // 文字页打开轨迹网页，网页由轨迹记录生成
        WebView web = details.findViewById(R.id.webView);
        // The track page is checked through the URL the WebView last loaded, not through its
        // rendering.
        String url = shadowOf(web).getLastLoadedUrl();
        // 轨迹会变，不拿旧的缓存
        assertEquals(WebSettings.LOAD_DEFAULT, web.getSettings().getCacheMode());
        // The query string carries the carrier code first and the number second, matching the two
        // Prefs values just read.
        assertTrue(url.endsWith("eflow_kuaidiniao_result_web_guiji?expCode=SF&expNo=SF1000000001"));
        // Fetches the same URL with the app's own HTTP client to confirm the server builds the
        // page from the track records; try-with-resources closes the response.
        try (Response page = App.getClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertTrue(page.body().string().contains("【上海】快件已签收"));
        }
        // 查询记录里有这一单
        await(() -> !server.store.find("log", l -> "history".equals(Store.str(l, "log_type"))).isEmpty());
        SearchExpressActivity again = Robolectric.buildActivity(SearchExpressActivity.class).setup().get();
        final ListView history = again.findViewById(R.id.list);
        await(() -> history.getAdapter() != null && history.getAdapter().getCount() == 1);
        android.view.View record = row(history, 0);
        assertEquals("SF1000000001", ((TextView) record.findViewById(R.id.orderNumber)).getText().toString());
        assertEquals("顺丰速运", ((TextView) record.findViewById(R.id.company)).getText().toString());
        // 重新打开这一单：用这一行单号识别出的快递公司编码看轨迹
        drainRequests();
        click(record.findViewById(R.id.details));
        // Expects SF again, the code recognised for SF1000000001 in the first half of the test.
        assertEquals("SF", Prefs.with(next(again, OrdersDetailsActivity.class)).read("快递公司编码"));
    }

    @Test
    public void historyKeepsTheTappedCarriersIcon() throws Exception {
        loginAs("13800000003", "123456");
        // Gives the two candidate carriers distinct icons, so the history record shows which row's
        // icon it kept.
        server.store.byId("shipper", "shipper_code", "YTO").addProperty("dict_ext", "yto-icon");
        server.store.byId("shipper", "shipper_code", "ZTO").addProperty("dict_ext", "zto-icon");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class).putExtra("number", "7500000001");
        SearchResultActivity result = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
        final ListView shippers = result.findViewById(R.id.listView);
        // Number 7500000001 must match exactly two carriers, one for each code given an icon
        // above.
        await(() -> shippers.getAdapter() != null && shippers.getAdapter().getCount() == 2);
        // 两行的快递公司头像先后查回来，点的是第一行
        android.view.View first = row(shippers, 0);
        // The second row is bound as well, without being kept, so both icon lookups run before the
        // tap on the first row.
        row(shippers, 1);
        drainRequests();
        click(first.findViewById(R.id.details));
        // The history log is found by log_to holding the number; log_2 must hold the first row's
        // carrier name and log_1 its icon yto-icon, not the zto-icon of the other row.
        await(() -> server.store.first("log", l -> "7500000001".equals(Store.str(l, "log_to"))) != null);
        JsonObject history = server.store.first("log", l -> "7500000001".equals(Store.str(l, "log_to")));
        assertEquals("圆通速递", Store.str(history, "log_2"));
        assertEquals("yto-icon", Store.str(history, "log_1"));
    }

    @Test
    public void refusedHistoryShowsAFailure() throws Exception {
        loginAs("13800000001", "123456");
        // The next orderHistory call is refused with its own message, yet the screen must show the
        // generic failure toast instead of that message.
        refuseNext("orderHistory", "请先登录");
        Robolectric.buildActivity(SearchExpressActivity.class).setup();
        await(() -> "请求失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        // 答复不是 JSON（如维护页）：同样提示失败
        answerNext("orderHistory", req -> "<html>维护中</html>");
        // Without this reset, the first failure's toast would still be the latest one, and the
        // second wait would pass without a new failure.
        ShadowToast.reset();
        Robolectric.buildActivity(SearchExpressActivity.class).setup();
        await(() -> "请求失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void unknownNumberFindsNothing() throws Exception {
        // Runs with no login: the number 000 must leave the carrier list empty, show the empty
        // view and toast the wrong-number message.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class);
        intent.putExtra("number", "000");
        SearchResultActivity result = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
        await(() -> result.findViewById(R.id.empty).getVisibility() == android.view.View.VISIBLE);
        assertEquals("输入的快递单号错误，请重新输入", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Native graphics mode makes the Bitmap below hold real pixels, so the PNG it writes can be
     * decoded.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void scanANumberOnTheHomeScreen() throws Exception {
        // Encodes the same number as the two-carrier test into a 200 by 200 image: each set module
        // becomes opaque black and every other pixel opaque white.
        BitMatrix matrix = new QRCodeWriter().encode("7500000001", BarcodeFormat.QR_CODE, 200, 200);
        Bitmap qr = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                qr.setPixel(x, y, matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
            }
        }
        File file = File.createTempFile("scan", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            qr.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The PNG path is published through this system property, and the finally block clears it
        // so later tests never see the image.
        System.setProperty(CaptureActivity.IMAGE_PROPERTY, file.getPath());
        try {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            click(main.findViewById(R.id.scan));
            // The home scan starts the capture screen for a result with request code 0, then
            // deliver hands that screen's result to main.
            CaptureActivity camera = nextForResult(main, CaptureActivity.class, 0);
            deliver(main, camera);
            SearchResultActivity result = next(main, SearchResultActivity.class);
            // The scanned text must arrive as the number extra, and the result screen must list
            // the two carriers it matches.
            assertEquals("7500000001", result.getIntent().getStringExtra("number"));
            final ListView shippers = result.findViewById(R.id.listView);
            await(() -> shippers.getAdapter() != null && shippers.getAdapter().getCount() == 2);
            // 查快递页的扫一扫把单号填进输入框
            SearchExpressActivity search = Robolectric.buildActivity(SearchExpressActivity.class).setup().get();
            click(search.findViewById(R.id.scan));
            deliver(search, nextForResult(search, CaptureActivity.class, 0));
            assertEquals("7500000001", ((EditText) search.findViewById(R.id.order_number)).getText().toString());
        } finally {
            System.clearProperty(CaptureActivity.IMAGE_PROPERTY);
        }
    }
}
