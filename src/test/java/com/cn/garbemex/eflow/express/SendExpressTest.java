/*
 * Walks the sending side: the send-parcel page, its sub-pages for addresses, package weight and
 * pictures, the payment popup, and the sender and recipient address books. Sub-pages are opened
 * for a result with fixed request codes and filled in. Their result is then handed to the send
 * page by deliver, and the final order row in server.store is checked field by field. Address book
 * tests seed numbered addresses, page through them with XRefreshView, and resume the activity to
 * force a fresh first-page query. Refused, offline and held requests check the failure paths.
 * Uploaded picture ids live in Prefs slot keys across pages, and one test checks that leftovers
 * are not reused.
 */
package com.cn.garbemex.eflow.express;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.cn.garbemex.eflow.R;
import com.cn.garbemex.eflow.lines.Screens;
import com.cn.garbemex.eflow.ui.activity.AddPickUpAddressActivity;
import com.cn.garbemex.eflow.ui.activity.AddSendAddressActivity;
import com.cn.garbemex.eflow.ui.activity.CourierDetailsActivity;
import com.cn.garbemex.eflow.ui.activity.ExpressPicturesActivity;
import com.cn.garbemex.eflow.ui.activity.PackageDetailsActivity;
import com.cn.garbemex.eflow.ui.activity.PickUpAddressActivity;
import com.cn.garbemex.eflow.ui.activity.SendAddressActivity;
import com.cn.garbemex.eflow.ui.activity.SendExpressActivity;
import com.cn.garbemex.eflow.utils.Prefs;
import com.google.gson.JsonObject;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;

import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.Store;

import static com.cn.garbemex.eflow.recruit.Screens.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 发快递与地址簿
 */
public class SendExpressTest extends Screens {

    /**
     * Builds a send page directly for courier c2 of company u2002, without going through the
     * courier page.
     */
    private static SendExpressActivity sendExpress() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SendExpressActivity.class);
        intent.putExtra("comp_id", "u2002");
        intent.putExtra("cour_id", "c2");
        return Robolectric.buildActivity(SendExpressActivity.class, intent).setup().get();
    }

    /** 在地址簿里点第一行，把它交回发快递页 */
    private static void pickFirst(Activity send, Activity book) throws Exception {
        final ListView list = book.findViewById(R.id.addressList);
        // The book fills its list after its query answers, so the first row is tapped only once it
        // appears.
        await(() -> list.getAdapter().getCount() > 0);
        click(row(list, 0));
        // deliver passes the book's result on to the send page.
        deliver(send, book);
    }

    @Test
    public void sendAParcelPayingOffline() throws Exception {
        final String me = loginAs("13800000001", "123456");
        // Starting from the courier page checks that its send button carries the courier and
        // company ids into the send page.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourierDetailsActivity.class);
        intent.putExtra("cour_id", "c2");
        intent.putExtra("comp_id", "u2002");
        CourierDetailsActivity courier = Robolectric.buildActivity(CourierDetailsActivity.class, intent).setup().get();
        final TextView courierName = courier.findViewById(R.id.name);
        await(() -> courierName.getText().length() > 0);
        click(courier.findViewById(R.id.send));
        SendExpressActivity send = next(courier, SendExpressActivity.class);
        click(send.findViewById(R.id.usual_addressA));
        // Request codes 1 to 4 are sender address, recipient address, package details and
        // pictures. The order checked below expects the first row of each book, a1 and a2.
        pickFirst(send, nextForResult(send, SendAddressActivity.class, 1));
        click(send.findViewById(R.id.usual_addressB));
        pickFirst(send, nextForResult(send, PickUpAddressActivity.class, 2));
        // 物品：减到 1 公斤为止，加两次为 3 公斤，首重 12 元、续重 3 元
        click(send.findViewById(R.id.details));
        PackageDetailsActivity goods = nextForResult(send, PackageDetailsActivity.class, 3);
        final TextView price = goods.findViewById(R.id.price);
        // The price label shows the first-weight price once the courier's prices arrive.
        await(() -> "12".equals(price.getText().toString()));
        click(goods.findViewById(R.id.subtract));
        assertEquals("1", ((EditText) goods.findViewById(R.id.weight)).getText().toString());
        click(goods.findViewById(R.id.add));
        click(goods.findViewById(R.id.add));
        // 3 kg costs 12 + 2 × 3 = 18.0.
        assertEquals("18.0", price.getText().toString());
        click(goods.findViewById(R.id.ok));
        deliver(send, goods);
        // The send page sums up the package as goods type and weight.
        assertEquals("日用品 3公斤", ((TextView) send.findViewById(R.id.details)).getText().toString());
        // 包裹照片：从相册选一张，上传后交回文件id
        click(send.findViewById(R.id.pictures));
        ExpressPicturesActivity pictures = nextForResult(send, ExpressPicturesActivity.class, 4);
        pickFromAlbum(pictures, pictures.findViewById(R.id.pic1));
        // The uploaded picture id sits in Prefs under the first parcel slot and is kept to compare
        // with the order.
        await(() -> !Prefs.with(pictures).read("第一张包裹").isEmpty());
        final String fileId = Prefs.with(pictures).read("第一张包裹");
        click(pictures.findViewById(R.id.ok));
        deliver(send, pictures);
        // 线下付款，寄送
        Button submit = send.findViewById(R.id.button);
        // Submit stays disabled until a payment choice is confirmed.
        assertFalse(submit.isEnabled());
        click(send.findViewById(R.id.pay));
        ((RadioButton) popup().findViewById(R.id.offline)).setChecked(true);
        click(popup().findViewById(R.id.ok));
        assertTrue(submit.isEnabled());
        // 再打开计费框又取消：仍是线下付款
        click(send.findViewById(R.id.pay));
        // Cancelling the reopened popup keeps the offline choice and the enabled button.
        click(popup().findViewById(R.id.no));
        click(submit);
        await(() -> "下单成功".equals(ShadowToast.getTextOfLatestToast()));
        // The last order of this sender in the store is taken as the one just placed.
        List<JsonObject> mine = server.store.find("order", o -> me.equals(Store.str(o, "order_sender_user_id")));
        JsonObject order = mine.get(mine.size() - 1);
        // The order must carry the courier, company, both address ids, the 18.0 price, the picture
        // id, the offline pay type and state 1. The kind and pay-type codes are compared as
        // stored.
        assertEquals("kd", Store.str(order, "order_kind"));
        assertEquals("c2", Store.str(order, "order_cour_id"));
        assertEquals("u2002", Store.str(order, "order_comp_id"));
        assertEquals("a1", Store.str(order, "order_source_addr_id"));
        assertEquals("a2", Store.str(order, "order_target_addr_id"));
        assertEquals("18.0", Store.str(order, "order_res_price"));
        assertEquals(fileId, Store.str(order, "order_res_pic_file_id"));
        assertEquals("xx", Store.str(order, "order_pay_type"));
        assertEquals("1", Store.str(order, "order_state"));
    }

    @Test
    public void onlinePrepaymentShowsTheAmountAndStaysUnpaid() throws Exception {
        loginAs("13800000001", "123456");
        SendExpressActivity send = sendExpress();
        // Orders are counted first, because an online prepayment alone must not create one.
        int orders = server.store.all("order").size();
        click(send.findViewById(R.id.pay));
        ((EditText) popup().findViewById(R.id.money)).setText("10");
        click(popup().findViewById(R.id.ok));
        ((RadioButton) popup().findViewById(R.id.aliPay)).setChecked(true);
        click(popup().findViewById(R.id.ok));
        // The pay field shows the amount after a yuan sign.
        assertEquals("￥10", ((TextView) send.findViewById(R.id.pay)).getText().toString());
        // A real one-second wait plus a main-looper idle lets delayed work finish before checking
        // that submit is still disabled and no order was added.
        Thread.sleep(1000);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(((Button) send.findViewById(R.id.button)).isEnabled());
        assertEquals(orders, server.store.all("order").size());
        // 改选线下付款后又改选在线预付、取消：没有支付，不能寄送
        ((TextView) send.findViewById(R.id.details)).setText("日用品 1公斤");
        click(send.findViewById(R.id.pay));
        ((RadioButton) popup().findViewById(R.id.offline)).setChecked(true);
        click(popup().findViewById(R.id.ok));
        click(send.findViewById(R.id.pay));
        ((RadioButton) popup().findViewById(R.id.prepay)).setChecked(true);
        click(popup().findViewById(R.id.no));
        click(send.findViewById(R.id.button));
        assertEquals("请支付后提交", ShadowToast.getTextOfLatestToast());
        assertEquals(orders, server.store.all("order").size());
    }

    @Test
    public void packageWeightTypedOrTappedWithoutAPrice() throws Exception {
        loginAs("13800000001", "123456");
        // The same intent for courier c2 is reused for all three pages below.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PackageDetailsActivity.class).putExtra("cour_id", "c2");
        // 价格没取到：加减只提示
        offline();
        PackageDetailsActivity failed = Robolectric.buildActivity(PackageDetailsActivity.class, intent).setup().get();
        await(() -> "请求失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        click(failed.findViewById(R.id.add));
        assertEquals("1", ((EditText) failed.findViewById(R.id.weight)).getText().toString());
        online();
        // 输入的公斤数同样计数、计价：首重 12 元、续重 3 元
        PackageDetailsActivity goods = Robolectric.buildActivity(PackageDetailsActivity.class, intent).setup().get();
        final TextView price = goods.findViewById(R.id.price);
        await(() -> "12".equals(price.getText().toString()));
        ((EditText) goods.findViewById(R.id.weight)).setText("4");
        // 4 kg typed in costs 12 + 3 × 3 = 21.0, the same as reaching it by taps.
        assertEquals("21.0", price.getText().toString());
        click(goods.findViewById(R.id.ok));
        // The typed weight goes back to the caller as package_number.
        assertEquals("4", shadowOf(goods).getResultIntent().getStringExtra("package_number"));
        // 价格到达之前就输入了公斤数：价格到达后按它计价
        Runnable answer = holdAnswers("oneCour");
        PackageDetailsActivity early = Robolectric.buildActivity(PackageDetailsActivity.class, intent).setup().get();
        ((EditText) early.findViewById(R.id.weight)).setText("4");
        answer.run();
        await(() -> "21.0".equals(((TextView) early.findViewById(R.id.price)).getText().toString()));
    }

    /** 给用户加 n 条 type 类地址（f1 发件、s1 收件） */
    private static void addresses(String user, String type, int n) {
        // Rows are named and numbered by index, so n = 11 gives one full page of ten plus one on
        // page two.
        for (int i = 0; i < n; i++) {
            JsonObject a = new JsonObject();
            a.addProperty("user_id", user);
            a.addProperty("addr_type", type);
            a.addProperty("addr_name", "地址" + i);
            // addr_simple holds province and city separated by a comma.
            a.addProperty("addr_simple", "北京市,北京市");
            a.addProperty("addr_detail", i + "号");
            server.store.insert("addr", a);
        }
    }

    @Test
    public void senderBookPagesWithoutRepeats() throws Exception {
        addresses(loginAs("13800000003", "123456"), "f1", 11);
        ActivityController<SendAddressActivity> book = Robolectric.buildActivity(SendAddressActivity.class).setup();
        final ListView list = book.get().findViewById(R.id.addressList);
        XRefreshView refresh = book.get().findViewById(R.id.line_send_sics_xresh);
        // The book is expected to hold just the eleven added: ten on page one and one on page two.
        await(() -> list.getAdapter().getCount() == 10);
        // 上拉失败：停下并提示，再上拉仍取第 2 页
        offline();
        refresh.startLoadMore(false);
        await(() -> "请求失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        online();
        refresh.startLoadMore(false);
        await(() -> list.getAdapter().getCount() == 11);
        // 第 3 页为空：再上拉不会把第 2 页再加一遍
        for (int i = 0; i < 2; i++) {
            refresh.startLoadMore(false);
            // The test reads XRefreshView's private loading flag through the reflection helper to
            // know each load on the empty third page has ended.
            await(() -> !(Boolean) field(refresh, "loading"));
        }
        // Still eleven, so neither empty load re-added page two.
        assertEquals(11, list.getAdapter().getCount());
        // 回到本页从第一页重新查询
        book.pause().resume();
        await(() -> list.getAdapter().getCount() == 10);
    }

    @Test
    public void recipientBookPagesAndEmpties() throws Exception {
        final String me = loginAs("13800000003", "123456");
        addresses(me, "s1", 11);
        ActivityController<PickUpAddressActivity> book = Robolectric.buildActivity(PickUpAddressActivity.class).setup();
        final ListView list = book.get().findViewById(R.id.addressList);
        XRefreshView refresh = book.get().findViewById(R.id.line_pick_sics_xresh);
        await(() -> list.getAdapter().getCount() == 10);
        refresh.startLoadMore(false);
        await(() -> list.getAdapter().getCount() == 11);
        // 回到本页从第一页重新查询
        book.pause().resume();
        await(() -> list.getAdapter().getCount() == 10);
        refresh.startLoadMore(false);
        await(() -> list.getAdapter().getCount() == 11);
        // 到底后再上拉：提示没有更多，第 2 页不再重复
        for (int i = 0; i < 2; i++) {
            // The toast record is reset each time so the second wait needs a new toast and cannot
            // pass on the first one.
            ShadowToast.reset();
            refresh.startLoadMore(false);
            await(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
        }
        assertEquals(11, list.getAdapter().getCount());
        // 服务端拒绝：提示原因
        refuseNext("queryAddr", "请先登录");
        book.pause().resume();
        await(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        // 地址都已删掉：空的第一页清空列表
        server.store.delete("addr", a -> me.equals(Store.str(a, "user_id")));
        book.pause().resume();
        await(() -> list.getAdapter().getCount() == 0);
    }

    @Test
    public void addressBookAddEditDelete() throws Exception {
        final String me = loginAs("13800000001", "123456");
        ActivityController<SendAddressActivity> book = Robolectric.buildActivity(SendAddressActivity.class).setup();
        final ListView list = book.get().findViewById(R.id.addressList);
        // This account starts with one sender address.
        await(() -> list.getAdapter().getCount() == 1);
        // 新增：地区从省、市两级选择
        click(book.get().findViewById(R.id.addSendAddress));
        AddSendAddressActivity add = next(book.get(), AddSendAddressActivity.class);
        shadowOf(add).setCurrentFocus(add.findViewById(R.id.sendName));
        ((EditText) add.findViewById(R.id.sendName)).setText("孙先生");
        ((EditText) add.findViewById(R.id.phone)).setText("13700000009");
        click(add.findViewById(R.id.proName));
        ShadowAlertDialog.getLatestAlertDialog();
        // Item 2 in the province dialog, then item 0 in its city dialog. The label shows the two
        // names separated by a space.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("河北省 石家庄市", ((TextView) add.findViewById(R.id.proName)).getText().toString());
        ((EditText) add.findViewById(R.id.address)).setText("长安区1号");
        // 切到别的应用再回来，填好的内容还在
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(add);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(add);
        assertEquals("孙先生", ((EditText) add.findViewById(R.id.sendName)).getText().toString());
        assertEquals("河北省 石家庄市", ((TextView) add.findViewById(R.id.proName)).getText().toString());
        // 服务端不收：提示，页面不关
        refuseNext("addAddr", "地址保存失败");
        // Save is found by its text in the window's decor view.
        click(withText(add.getWindow().getDecorView(), "保存"));
        await(() -> "地址保存失败".equals(ShadowToast.getTextOfLatestToast()));
        // A refused save keeps the page open so the same input can be saved again.
        assertFalse(add.isFinishing());
        click(withText(add.getWindow().getDecorView(), "保存"));
        await(() -> "新增地址成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject added = server.store.first("addr", a -> "孙先生".equals(Store.str(a, "addr_name")));
        assertEquals(me, Store.str(added, "user_id"));
        assertEquals("f1", Store.str(added, "addr_type"));
        // The label's space-separated province and city are stored joined by a comma, and type f1
        // marks a sender address.
        assertEquals("河北省,石家庄市", Store.str(added, "addr_simple"));
        // 回到列表时重新查询
        book.pause().resume();
        // The list picks up the new row only on resume, going from 1 to 2.
        await(() -> list.getAdapter().getCount() == 2);
        // 修改
        click(row(list, 1).findViewById(R.id.change));
        AddSendAddressActivity edit = next(book.get(), AddSendAddressActivity.class);
        assertEquals("孙先生", ((EditText) edit.findViewById(R.id.sendName)).getText().toString());
        shadowOf(edit).setCurrentFocus(edit.findViewById(R.id.address));
        ((EditText) edit.findViewById(R.id.address)).setText("长安区2号");
        // The first update is refused with a message and the page stays open. The second save then
        // changes addr_detail.
        refuseNext("updateAddr", "地址不存在");
        click(withText(edit.getWindow().getDecorView(), "保存"));
        await(() -> "地址不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(edit.isFinishing());
        click(withText(edit.getWindow().getDecorView(), "保存"));
        await(() -> "修改地址成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("长安区2号", Store.str(server.store.byId("addr", "addr_id", Store.str(added, "addr_id")), "addr_detail"));
        // 删除
        click(row(list, 1).findViewById(R.id.delete));
        await(() -> "删除地址成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(server.store.byId("addr", "addr_id", Store.str(added, "addr_id")));
        assertEquals(1, list.getAdapter().getCount());
    }

    /** 两个地址簿：删除被拒或断网时这一行留着；点“常用”把这一行交回 */
    @Test
    public void failedDeleteKeepsTheRowAndOftenReturnsIt() throws Exception {
        loginAs("13800000001", "123456");
        // Both books use the same layout ids, so one loop tests each. Their single seeded rows are
        // a1 and a2.
        Class<?>[] books = {SendAddressActivity.class, PickUpAddressActivity.class};
        for (int i = 0; i < books.length; i++) {
            Activity book = Robolectric.buildActivity(books[i].asSubclass(Activity.class)).setup().get();
            final ListView list = book.findViewById(R.id.addressList);
            // The row view must be laid out, because the delete and often buttons are found on it.
            await(() -> list.getChildCount() == 1);
            refuseNext("deleteAddr", "地址不存在");
            // A refused delete and an offline delete each show their message and leave the row in
            // place.
            click(list.getChildAt(0).findViewById(R.id.delete));
            await(() -> "地址不存在".equals(ShadowToast.getTextOfLatestToast()));
            offline();
            click(list.getChildAt(0).findViewById(R.id.delete));
            await(() -> "请求失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
            online();
            assertEquals(1, list.getAdapter().getCount());
            click(list.getChildAt(0).findViewById(R.id.often));
            await(book::isFinishing);
            // Often finishes the book with the row's id as address_id: i = 0 gives a1, and i = 1
            // gives a2.
            assertEquals("a" + (i + 1), shadowOf(book).getResultIntent().getStringExtra("address_id"));
        }
    }

    /** 包裹照片页从交来的图片id开始（只换一张时其余的还在）；上次没确定就离开，那些图片不带到下一个包裹 */
    @Test
    public void parcelPicturesStartFromTheIdsHandedIn() throws Exception {
        loginAs("13800000001", "123456");
        // This page uploads into the first slot and is left without pressing ok, so the id stays
        // in Prefs.
        ExpressPicturesActivity left = pictures(null);
        pickFromAlbum(left, left.findViewById(R.id.pic1));
        await(() -> !Prefs.with(left).read("第一张包裹").isEmpty());
        ExpressPicturesActivity next = pictures(null);
        // A new page with no ids must ignore that leftover, so ok asks for an upload instead of
        // returning it.
        click(next.findViewById(R.id.ok));
        assertEquals("请上传图片后保存", ShadowToast.getTextOfLatestToast());

        // The handed ids f1 and f2 fill the first two slots, and only the second is replaced.
        ExpressPicturesActivity again = pictures("f1,f2");
        pickFromAlbum(again, again.findViewById(R.id.pic2));
        // The wait ends once the second slot holds a new upload id instead of f2.
        await(() -> !"f2".equals(Prefs.with(again).read("第二张包裹")));
        String uploaded = Prefs.with(again).read("第二张包裹");
        click(again.findViewById(R.id.ok));
        // The result joins the slot ids with commas, keeping f1 and the new second id.
        assertEquals("f1," + uploaded, shadowOf(again).getResultIntent().getStringExtra("pic_ids"));
    }

    private static ExpressPicturesActivity pictures(String ids) {
        // A null extra starts the page with no picture ids.
        return Robolectric.buildActivity(ExpressPicturesActivity.class, new Intent().putExtra("pic_ids", ids)).setup().get();
    }

    @Test
    public void recipientFormChecksAndEmptyBook() throws Exception {
        loginAs("13800000002", "123456");
        // 没有收件地址：提示没有更多数据
        Robolectric.buildActivity(PickUpAddressActivity.class).setup();
        await(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddPickUpAddressActivity.class);
        // The addressList extra is present but null, so no existing address fills the form.
        intent.putExtra("addressList", (android.os.Parcelable) null);
        AddPickUpAddressActivity form = Robolectric.buildActivity(AddPickUpAddressActivity.class, intent).setup().get();
        shadowOf(form).setCurrentFocus(form.findViewById(R.id.sendName));
        // Saving with every field empty shows the empty-content message.
        click(withText(form.getWindow().getDecorView(), "保存"));
        assertEquals("所填内容不能为空！", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.sendName)).setText("周女士");
        ((EditText) form.findViewById(R.id.phone)).setText("12345");
        ((TextView) form.findViewById(R.id.proName)).setText("上海市 上海市");
        ((EditText) form.findViewById(R.id.address)).setText("浦东新区3号");
        // 切出再回来，填的内容还在
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(form);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(form);
        click(withText(form.getWindow().getDecorView(), "保存"));
        // A five-digit phone fails the phone check, and nothing is stored under the typed name.
        assertEquals("请输入正确的手机号码！", ShadowToast.getTextOfLatestToast());
        assertTrue(server.store.find("addr", a -> "周女士".equals(Store.str(a, "addr_name"))).isEmpty());
    }
}
