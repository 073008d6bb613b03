/*
 * Exercises the wallet screens against the in-process server: balances and income details, setting
 * the transaction password, adding and choosing a bank card, and withdrawing. Tests seed or
 * inspect the server store directly and drive activities with Robolectric. They hand results
 * between screens by passing each recorded IntentForResult back through receiveResult. SMS codes
 * are read from the store by smsCode instead of from a phone. The withdraw test ends by reopening
 * the wallet to confirm the balance dropped by the amount taken out.
 */
package com.cn.garbemex.eflow.pay;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.garbemex.eflow.R;
import com.cn.garbemex.eflow.ServerBase;
import com.cn.garbemex.eflow.ui.activity.AddBankActivity;
import com.cn.garbemex.eflow.ui.activity.ChooseBankActivity;
import com.cn.garbemex.eflow.ui.activity.SetWithdrawPasswordActivity;
import com.cn.garbemex.eflow.ui.activity.WalletActivity;
import com.cn.garbemex.eflow.ui.activity.WithdrawActivity;
import com.cn.garbemex.eflow.utils.Prefs;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import server.Store;

import static com.cn.garbemex.eflow.pay.VerificationTest.click;
import static com.cn.garbemex.eflow.pay.VerificationTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 钱包：余额与收支明细、交易密码、银行卡、提现
 */
public class WalletTest extends ServerBase {

    @Test
    public void walletShowsBalancesAndDetails() throws Exception {
        loginAs("13800000001", "123456");
        WalletActivity w = Robolectric.buildActivity(WalletActivity.class).setup().get();
        // Both amounts and both entry labels come from the seeded data and must all appear
        // somewhere among the wallet's view texts.
        await(() -> texts(w).contains("￥200.00") && texts(w).contains("订单收款")
                && texts(w).contains("￥20.00") && texts(w).contains("邀请奖励"));
    }

    /** 余额和平台奖励答复之前就离开了钱包：答复来时页面已经解绑，不再改它 */
    @Test
    public void leavingBeforeTheBalancesArrive() throws Exception {
        loginAs("13800000001", "123456");
        // Both named replies are held back until answer runs, so the activity can be fully torn
        // down before they arrive.
        Runnable answer = holdAnswers("balance", "platformBalance");
        Robolectric.buildActivity(WalletActivity.class).setup().pause().stop().destroy();
        // The test has no assertion and passes when releasing and draining the held replies throws
        // nothing.
        answer.run();
        drainRequests();
    }

    @Test
    public void setWithdrawPassword() throws Exception {
        loginAs("13800000001", "123456");
        SetWithdrawPasswordActivity a = Robolectric.buildActivity(SetWithdrawPasswordActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.password)).setText("1234");
        ((EditText) a.findViewById(R.id.password_again)).setText("4321");
        click(a, R.id.saveBtn);
        // The mismatch is reported right after the click without waiting, so it is caught before
        // any request is made.
        assertEquals("两次密码输入不一至", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.password_again)).setText("1234");
        ((EditText) a.findViewById(R.id.code)).setText(smsCode(a));
        click(a, R.id.saveBtn);
        await(a::isFinishing);
        assertEquals("设置交易密码成功", ShadowToast.getTextOfLatestToast());
        // The password is saved unchanged into the wallet row of u1001, the account this login
        // number maps to in the seeded data.
        assertEquals("1234", Store.str(wallet("u1001"), "tran_pwd"));
    }

    @Test
    public void addABankCardAndChooseIt() throws Exception {
        loginAs("13900000001", "123456");
        WithdrawActivity w = Robolectric.buildActivity(WithdrawActivity.class).setup().get();
        click(w, R.id.addBank);
        // The choose-bank screen is started for a result, and the recorded intent is needed later
        // to deliver that result back.
        ShadowActivity.IntentForResult toChoose = shadowOf(w).getNextStartedActivityForResult();
        ChooseBankActivity choose = Robolectric.buildActivity(ChooseBankActivity.class, toChoose.intent).setup().get();
        click(choose, R.id.base_right);
        ShadowActivity.IntentForResult toAdd = shadowOf(choose).getNextStartedActivityForResult();
        AddBankActivity add = Robolectric.buildActivity(AddBankActivity.class, toAdd.intent).setup().get();
        ((EditText) add.findViewById(R.id.name)).setText("王经理");
        ((EditText) add.findViewById(R.id.number)).setText("6222020000000001");
        click(add, R.id.save);
        // With the bank name still empty the form is refused at once, before any request.
        assertEquals("开户银行不能为空！", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.bankName)).setText("中国工商银行");
        ((EditText) add.findViewById(R.id.address)).setText("北京朝阳支行");
        // 服务端不收、请求失败：提示，可以再保存
        refuseNext("bindCardInfo", "银行卡号有误");
        click(add, R.id.save);
        await(() -> "银行卡号有误".equals(ShadowToast.getTextOfLatestToast()));
        // After a refusal the save button must be enabled again, and the same holds after the
        // network failure below, so the user can always retry.
        assertTrue(add.findViewById(R.id.save).isEnabled());
        offline();
        click(add, R.id.save);
        await(() -> "请求失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(add.findViewById(R.id.save).isEnabled());
        online();
        // Back online, saving succeeds and the form finishes with a result for the choose screen.
        click(add, R.id.save);
        await(add::isFinishing);

        // Feeding the add screen's result back makes the choose screen reload its list, which must
        // then hold exactly the one new card.
        shadowOf(choose).receiveResult(toAdd.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        ListView list = choose.findViewById(R.id.bankList);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // Tapping the card finishes the choose screen with that card as its result.
        list.performItemClick(null, 0, 0);
        assertTrue(choose.isFinishing());
        shadowOf(w).receiveResult(toChoose.intent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        // The withdraw screen shows the bank name and the account number after its label.
        assertEquals("中国工商银行", ((TextView) w.findViewById(R.id.withdraw_bankName)).getText().toString());
        assertEquals("帐号：6222020000000001", ((TextView) w.findViewById(R.id.withdraw_number)).getText().toString());
    }

    @Test
    public void withdrawIsCheckedAndShowsInTheWallet() throws Exception {
        loginAs("13800000001", "123456");
        JsonObject card = new JsonObject();
        card.addProperty("card_id", "k1");
        card.addProperty("card_user_id", "u1001");
        // Seeds a card k1 for u1001 and a transaction password of 1234 so the withdraw checks can
        // be reached.
        server.store.insert("bank_card", card);
        wallet("u1001").addProperty("tran_pwd", "1234");
        // 选过的银行卡（选卡页返回时这样保存）
        Prefs.with(RuntimeEnvironment.getApplication()).write("card_id", "k1");

        WithdrawActivity a = Robolectric.buildActivity(WithdrawActivity.class).setup().get();
        // The balance label shows 200.00 without a currency sign.
        await(() -> "200.00".equals(((TextView) a.findViewById(R.id.balance)).getText().toString()));
        ((EditText) a.findViewById(R.id.money)).setText("500");
        ((EditText) a.findViewById(R.id.withdrawPsw)).setText("1234");
        // 500 is above the 200.00 balance, so the request is refused for insufficient funds.
        click(a, R.id.withdrawBtn);
        await(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) a.findViewById(R.id.money)).setText("50");
        ((EditText) a.findViewById(R.id.withdrawPsw)).setText("9999");
        // 50 fits the balance, but 9999 is not the stored password.
        click(a, R.id.withdrawBtn);
        await(() -> "交易密码错误".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) a.findViewById(R.id.withdrawPsw)).setText("1234");
        // Amount and password now pass, and the empty code field is what fails.
        click(a, R.id.withdrawBtn);
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) a.findViewById(R.id.code)).setText(smsCode(a));
        click(a, R.id.withdrawBtn);
        await(a::isFinishing);
        assertEquals("提现申请发送成功！", ShadowToast.getTextOfLatestToast());
        // A withdraw row of 50 is stored for u1001.
        assertEquals("50", Store.str(server.store.first("withdraw", r -> "u1001".equals(Store.str(r, "user_id"))), "withdraw_money"));

        WalletActivity w = Robolectric.buildActivity(WalletActivity.class).setup().get();
        // 200.00 minus the 50 withdrawn leaves 150.00, and the expense tab lists the withdrawal as
        // -50.00.
        await(() -> texts(w).contains("￥150.00"));
        click(w, R.id.cashExpend);
        await(() -> texts(w).contains("提现") && texts(w).contains("-50.00"));
    }

    private static JsonObject wallet(String userId) {
        // Returns the first wallet row for the user, or null when none matches.
        return server.store.first("wallet", r -> userId.equals(Store.str(r, "user_id")));
    }

    /** 点“获取验证码”，从服务端存的验证码里读出发到本人手机（13800000001）的那个，代替看短信 */
    private static String smsCode(Activity a) throws Exception {
        // Every stored code is cleared first, so the lookup below can only find the one this click
        // produces.
        server.store.delete("authcode", c -> true);
        click(a, R.id.getCode);
        // It filters on the fixed phone number, so it serves only the tests that logged in with
        // that number.
        await(() -> server.store.first("authcode", c -> "13800000001".equals(Store.str(c, "phone"))) != null);
        return Store.str(server.store.first("authcode", c -> "13800000001".equals(Store.str(c, "phone"))), "code");
    }
}
