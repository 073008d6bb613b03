// Part of the backend stand-in (see EflowServer): the wallet — each user's cash balance and platform reward balance
// with their income and expense records, the withdrawal password, bank cards and withdrawal applications.
package server;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Collections;
import java.util.List;

class Wallet {
    static void register(EflowServer s) {
        s.on("balance", r -> Json.ok(Payments.result(amount(wallet(s, r.user()), false))));
        s.on("platformBalance", r -> Json.ok(Payments.result(amount(wallet(s, r.user()), true))));
        s.on("incomeDetail", r -> Json.page(details(s, r.user(), false, "income"), r));
        s.on("expendDetail", r -> Json.page(details(s, r.user(), false, "expend"), r));
        s.on("incomeDetailPlatform", r -> Json.page(details(s, r.user(), true, "income"), r));
        s.on("expendDetailPlatform", r -> Json.page(details(s, r.user(), true, "expend"), r));
        s.on("getWithdrawInfo", r -> {
            JsonObject info = new JsonObject();
            info.addProperty("balance", new BigDecimal(amount(wallet(s, r.user()), false)));
            return Json.ok(Payments.result(info));
        });
        // 设置交易密码：验证码须是发到本人手机上的
        s.on("withdrawDepositPassWord", r -> {
            JsonObject user = s.store.byId("user", "user_id", r.user());
            if (user == null) {
                return Json.fail("用户不存在");
            }
            if (r.p("tran_pwd").isEmpty()) {
                return Json.fail("交易密码不能为空");
            }
            if (!Accounts.useCode(s, Store.str(user, "phone_number"), r.p("authCode"))) {
                return Json.fail("验证码错误");
            }
            wallet(s, r.user()).addProperty("tran_pwd", r.p("tran_pwd"));
            return Json.ok(Payments.result(true));
        });
        s.on("getCardListByUserId", r -> Json.ok(Payments.result(EflowServer.array(
                s.store.find("bank_card", c -> r.user().equals(Store.str(c, "card_user_id")))))));
        // 添加（card_id 为 0）或修改本人的银行卡
        s.on("bindCardInfo", r -> {
            String userId = r.p("card_user_id");
            if (s.store.byId("user", "user_id", userId) == null) {
                return Json.fail("用户不存在");
            }
            JsonObject card;
            if ("0".equals(r.p("card_id"))) {
                card = s.store.insert("bank_card", new JsonObject());
                card.addProperty("card_id", Store.str(card, "bank_card_id"));
                card.addProperty("card_user_id", userId);
            } else {
                card = card(s, userId, r.p("card_id"));
                if (card == null) {
                    return Json.fail("银行卡不存在");
                }
            }
            for (String f : new String[]{"card_bc_type", "card_bc_no", "card_bc_name", "card_bc_addr"}) {
                card.addProperty(f, r.p(f));
            }
            return Json.ok(Payments.result(true));
        });
        // 提现申请：核对银行卡、交易密码、金额和验证码，从余额里扣除
        s.on("saveWalletApply", r -> {
            JsonObject user = s.store.byId("user", "user_id", r.user());
            if (user == null) {
                return Json.fail("请先登录");
            }
            JsonObject w = wallet(s, r.user());
            if (card(s, r.user(), r.p("card_id")) == null) {
                return Json.fail("请选择提现的银行帐户");
            }
            if (Store.str(w, "tran_pwd").isEmpty()) {
                return Json.fail("请先设置交易密码");
            }
            if (!Store.str(w, "tran_pwd").equals(r.p("tran_pwd"))) {
                return Json.fail("交易密码错误");
            }
            BigDecimal money = Payments.money(r.p("wallet_apply_money"));
            if (money.signum() <= 0) {
                return Json.fail("请输入正确的提现金额");
            }
            if (money.compareTo(new BigDecimal(amount(w, false))) > 0) {
                return Json.fail("余额不足");
            }
            if (!Accounts.useCode(s, Store.str(user, "phone_number"), r.p("authCode"))) {
                return Json.fail("验证码错误");
            }
            change(s, r.user(), false, money.negate(), "提现");
            JsonObject apply = new JsonObject();
            apply.addProperty("user_id", r.user());
            apply.addProperty("card_id", r.p("card_id"));
            apply.addProperty("withdraw_money", money.toPlainString());
            apply.addProperty("withdraw_state", "申请中");
            apply.addProperty("withdraw_date", Payments.now());
            s.store.insert("withdraw", apply);
            return Json.ok(Payments.result(true));
        });
    }

    /** 收入记入余额（platform 为 false）或平台奖励 */
    static void credit(EflowServer s, String userId, boolean platform, BigDecimal money, String use) {
        if (money.signum() > 0 && s.store.byId("user", "user_id", userId) != null) {
            change(s, userId, platform, money, use);
        }
    }

    /** 改余额并记一条收入（正数）或支出（负数）明细 */
    private static void change(EflowServer s, String userId, boolean platform, BigDecimal money, String use) {
        synchronized (s.store) {
            JsonObject w = wallet(s, userId);
        String balance = new BigDecimal(amount(w, platform)).add(money).setScale(2, RoundingMode.HALF_UP).toPlainString();
        w.addProperty(platform ? "wallet_platform_balance" : "wallet_balance", balance);
        JsonObject d = new JsonObject();
        d.addProperty("user_id", userId);
        d.addProperty("wallet_kind", platform ? "platform" : "cash");
        d.addProperty("wallet_detail_type", money.signum() > 0 ? "income" : "expend");
        d.addProperty("use", use);
        d.addProperty("time", Payments.now());
        d.addProperty("balance", balance);
        d.addProperty("detail", (money.signum() > 0 ? "+" : "") + money.setScale(2, RoundingMode.HALF_UP).toPlainString());
        s.store.insert("wallet_detail", d);
        }
    }

    /** 用户的钱包，没有时建一个空的 */
    private static JsonObject wallet(EflowServer s, String userId) {
        synchronized (s.store) {
            JsonObject w = s.store.first("wallet", x -> userId.equals(Store.str(x, "user_id")));
            if (w == null) {
                w = new JsonObject();
                w.addProperty("user_id", userId);
                w.addProperty("wallet_balance", "0.00");
                w.addProperty("wallet_platform_balance", "0.00");
                w.addProperty("tran_pwd", "");
                s.store.insert("wallet", w);
            }
            return w;
        }
    }

    private static String amount(JsonObject wallet, boolean platform) {
        return Payments.money(Store.str(wallet, platform ? "wallet_platform_balance" : "wallet_balance"))
                .setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** 收入或支出明细，新的在前 */
    private static List<JsonObject> details(EflowServer s, String userId, boolean platform, String type) {
        List<JsonObject> rows = s.store.find("wallet_detail", d -> userId.equals(Store.str(d, "user_id"))
                && Store.str(d, "wallet_kind").equals(platform ? "platform" : "cash") && type.equals(Store.str(d, "wallet_detail_type")));
        Collections.reverse(rows);
        return rows;
    }

    private static JsonObject card(EflowServer s, String userId, String cardId) {
        return s.store.first("bank_card", c -> cardId.equals(Store.str(c, "card_id")) && userId.equals(Store.str(c, "card_user_id")));
    }
}
