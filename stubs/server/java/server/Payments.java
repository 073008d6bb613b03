// Part of the backend stand-in (see EflowServer): payments — verification and VIP records, their fees and the
// payment orders. It only prepares payments (WeChat prepay orders, signed Alipay orders); no
// payment is ever confirmed here: the app's pay SDKs find no wallet app and answer unpaid.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Signature;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.stream.Collectors;

class Payments {
    /** 认证状态：表里存字母代码，认证记录列表按数字代码回答 */
    private static final List<String> AUTH_STATES = java.util.Arrays.asList("shz", "shtg", "ysx", "shbtg");

    static void register(EflowServer s) {
        KeyPair key = newKey();
        String wxKey = UUID.randomUUID().toString().replace("-", "");

        // 支付宝：服务端签好的订单串（私钥每次启动新生成，只留在服务端）
        s.on("getAlipaySignInfo", r -> {
            Map<String, String> biz = new TreeMap<>();
            for (String f : new String[]{"total_amount", "out_trade_no", "body", "subject"}) {
                biz.put(f, r.p(f));
            }
            biz.put("product_code", "QUICK_MSECURITY_PAY");
            Map<String, String> order = new TreeMap<>();
            order.put("app_id", para(s, "alipay.appid"));
            order.put("biz_content", EflowServer.GSON.toJson(biz));
            order.put("charset", "utf-8");
            order.put("method", "alipay.trade.app.pay");
            order.put("sign_type", "RSA2");
            order.put("timestamp", now());
            order.put("version", "1.0");
            // Alipay checks an app order's sign against the public key that the merchant
            // registered with it. Here newKey makes a fresh key pair at each start, and its public
            // half is registered nowhere.
            Signature rsa = Signature.getInstance("SHA256withRSA");
            rsa.initSign(key.getPrivate());
            rsa.update(join(order, false).getBytes(StandardCharsets.UTF_8));
            order.put("sign", Base64.getEncoder().encodeToString(rsa.sign()));
            payOrder(s, "alipay", r.p("out_trade_no"), r.p("subject"), r.p("total_amount"), r);
            return Json.ok(result(join(order, true)));
        });
        // 微信：统一下单，回答调起支付的参数
        s.on("startPay", r -> {
            // 应用把商品描述先做了 URL 编码
            JsonObject order = payOrder(s, "wechat", r.p("code"), URLDecoder.decode(r.p("body"), "UTF-8"), r.p("total"), r);
            Map<String, String> req = new TreeMap<>();
            req.put("appid", para(s, "wx.appid"));
            req.put("partnerid", para(s, "wx.mch_id"));
            // In WeChat Pay the prepayid is issued by WeChat's unified-order API, and the sign
            // uses the merchant's API key. Here the prepayid is the id of the local payorder row,
            // and wxKey is a random value made once at start.
            req.put("prepayid", Store.str(order, "payorder_id"));
            req.put("package", "Sign=WXPay");
            req.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
            req.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            req.put("sign", md5(join(req, false) + "&key=" + wxKey));
            return Json.ok(result(Json.tree(req)));
        });

        // 认证费用与有效期
        s.on("persAuthInfo", r -> Json.ok(authFees(s, "pers")));
        s.on("compAuthInfo", r -> Json.ok(authFees(s, "comp")));
        s.on("authPaymentDetails", r -> {
            JsonObject user = s.store.byId("user", "user_id", r.user());
            if (user == null) {
                return Json.fail("用户不存在");
            }
            String p = "comp".equals(Store.str(user, "user_type")) ? "comp" : "pers";
            JsonObject fees = authFees(s, p);
            JsonObject d = new JsonObject();
            d.addProperty("yingfu_money", Store.str(fees, p + "_auth_yf_money"));
            d.addProperty("shifu_money", r.p("money").isEmpty() ? Store.str(fees, p + "_auth_sf_money") : r.p("money"));
            d.addProperty("dsMoney", Store.str(fees, p + "_auth_ds_money"));
            d.addProperty("platformMoney", Store.str(fees, p + "_auth_jl_money"));
            d.addProperty("auth_start_date", Store.str(fees, "start_date"));
            d.addProperty("auth_end_date", Store.str(fees, "end_date"));
            return Json.ok(d);
        });
        // 提交认证（付款之后）：保存证件照片，记一条审核中的认证，用户资料指向它
        s.on("increasePersAuth", r -> addAuth(s, r));
        s.on("increaseCompAuth", r -> addAuth(s, r));
        s.on("getAuthListByUser_id", r -> Json.page(newest(s, "auth", r.p("user_id")).stream().map(a -> {
            JsonObject out = a.deepCopy();
            out.addProperty("auth_state", String.valueOf(AUTH_STATES.indexOf(Store.str(a, "auth_state")) + 1));
            return out;
        }).collect(Collectors.toList()), r));

        // 会员：套餐价格、付款详情、开通、记录
        s.on("getParas", r -> {
            JsonArray out = new JsonArray();
            for (String id : r.p("para_ids").split(",")) {
                if (s.store.para.has(id)) {
                    JsonObject p = new JsonObject();
                    p.addProperty("para_id", id);
                    p.addProperty("para_value", para(s, id));
                    out.add(p);
                }
            }
            return Json.ok(out);
        });
        s.on("paymentDetails", r -> {
            String price = para(s, r.p("user_type") + "_vip_" + r.p("time") + "Money");
            Integer months = MONTHS.get(r.p("time"));
            if (months == null || price.isEmpty()) {
                return Json.fail("没有该会员套餐");
            }
            // 会员未到期时接着原来的结束日期往后算
            Date start = new Date();
            JsonObject profile = profile(s, r.user());
            JsonObject current = profile == null ? null : s.store.byId("vip", "vip_id", Store.str(profile, prefix(s, r.user()) + "vip_id"));
            if (current != null && Store.str(current, "vip_end_date").compareTo(now()) > 0) {
                start = FORMAT.get().parse(Store.str(current, "vip_end_date"));
            }
            JsonObject d = new JsonObject();
            d.addProperty("yingfu_money", price);
            d.addProperty("vip_start_date", FORMAT.get().format(start));
            d.addProperty("vip_end_date", FORMAT.get().format(plusMonths(start, months)));
            return Json.ok(d);
        });
        s.on("openVip", r -> {
            JsonObject profile = profile(s, r.user());
            if (profile == null) {
                return Json.fail("用户不存在");
            }
            JsonObject vip = new JsonObject();
            vip.addProperty("user_id", r.user());
            for (String f : new String[]{"vip_type", "vip_money", "vip_real_money", "vip_platform_money", "vip_ds_money", "vip_start_date", "vip_end_date"}) {
                vip.addProperty(f, r.p(f));
            }
            vip.addProperty("vip_state", "1");
            vip.addProperty("vip_create_date", now());
            s.store.insert("vip", vip);
            profile.addProperty(prefix(s, r.user()) + "vip_id", Store.str(vip, "vip_id"));
            return Json.ok(result(true));
        });
        s.on("getVipListByUser_id", r -> Json.page(newest(s, "vip", r.p("user_id")), r));
        // 认证、会员付款后：平台奖励记入本人的平台钱包，致谢金记入邀请人（注册时填的邀请码）的余额
        s.on("addmember", r -> {
            String desc = "vip".equals(r.p("wallet_log_desc")) ? "会员" : "认证";
            Wallet.credit(s, r.user(), true, money(r.p("ptjlmoney")), desc + "奖励");
            JsonObject user = s.store.byId("user", "user_id", r.user());
            String code = user == null ? "" : Store.str(user, "invited_by");
            JsonObject inviter = code.isEmpty() ? null : s.store.first("user", u -> code.equals(Store.str(u, "share_invi_code")));
            if (inviter != null) {
                Wallet.credit(s, Store.str(inviter, "user_id"), false, money(r.p("dsmoney")), desc + "致谢");
            }
            return Json.ok(result(true));
        });
    }

    private static KeyPair newKey() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            return generator.generateKeyPair();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static final Map<String, Integer> MONTHS = new TreeMap<>();

    static {
        MONTHS.put("three", 3);
        MONTHS.put("six", 6);
        MONTHS.put("twelve", 12);
    }

    static final ThreadLocal<SimpleDateFormat> FORMAT = ThreadLocal.withInitial(() -> new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));

    static String now() {
        return FORMAT.get().format(new Date());
    }

    private static Date plusMonths(Date from, int months) {
        Calendar c = Calendar.getInstance();
        c.setTime(from);
        c.add(Calendar.MONTH, months);
        return c.getTime();
    }

    /** 个人（pers）或企业（comp）的认证费用：应付、实付、致谢、奖励，以及从今天起的有效期 */
    private static JsonObject authFees(EflowServer s, String p) {
        Date start = new Date();
        JsonObject d = new JsonObject();
        d.addProperty(p + "_auth_yf_money", para(s, p + ".Auth.Money"));
        d.addProperty(p + "_auth_sf_money", para(s, p + ".Auth.Money"));
        d.addProperty(p + "_auth_ds_money", para(s, p + ".Auth.ds"));
        d.addProperty(p + "_auth_jl_money", para(s, p + ".Auth.jl"));
        d.addProperty("start_date", FORMAT.get().format(start));
        d.addProperty("end_date", FORMAT.get().format(plusMonths(start, Integer.parseInt(para(s, "auth.months")))));
        return d;
    }

    private static Object addAuth(EflowServer s, Req r) {
        JsonObject profile = profile(s, r.user());
        if (profile == null) {
            return Json.fail("用户不存在");
        }
        if (r.p("idcardfront").isEmpty() || r.p("idcardverso").isEmpty()) {
            return Json.fail("请先上传身份证");
        }
        JsonObject auth = new JsonObject();
        auth.addProperty("user_id", r.user());
        for (String f : new String[]{"auth_type", "auth_money", "auth_real_money", "auth_platform_money", "auth_ds_money", "auth_start_date", "auth_end_date"}) {
            auth.addProperty(f, r.p(f));
        }
        for (String f : new String[]{"idcardfront", "idcardverso", "businessLicense"}) {
            if (!r.p(f).isEmpty()) {
                auth.addProperty("auth_" + f + "_file_id", s.storeFile(Base64.getMimeDecoder().decode(r.p(f))));
            }
        }
        auth.addProperty("auth_state", AUTH_STATES.get(0));
        auth.addProperty("auth_create_date", now());
        s.store.insert("auth", auth);
        profile.addProperty(prefix(s, r.user()) + "auth_id", Store.str(auth, "auth_id"));
        return Json.ok(result(true));
    }

    /** 用户的个人资料行（pers，还没有时建一行）或企业资料行（comp） */
    static JsonObject profile(EflowServer s, String userId) {
        if (s.store.byId("user", "user_id", userId) == null) {
            return null;
        }
        if ("comp_".equals(prefix(s, userId))) {
            return s.store.byId("comp", "comp_id", userId);
        }
        JsonObject pers = s.store.byId("pers", "pers_id", userId);
        if (pers == null) {
            pers = new JsonObject();
            pers.addProperty("pers_id", userId);
            s.store.insert("pers", pers);
        }
        return pers;
    }

    private static String prefix(EflowServer s, String userId) {
        JsonObject user = s.store.byId("user", "user_id", userId);
        return user != null && "comp".equals(Store.str(user, "user_type")) ? "comp_" : "pers_";
    }

    /** 某用户的记录，新的在前 */
    private static List<JsonObject> newest(EflowServer s, String table, String userId) {
        List<JsonObject> rows = s.store.find(table, a -> userId.equals(Store.str(a, "user_id")));
        Collections.reverse(rows);
        rows.sort(Comparator.comparing((JsonObject a) -> Store.str(a, table + "_create_date")).reversed());
        return rows;
    }

    /** 记一笔待支付的订单（确认付款的通知在这里收不到，订单一直是未支付） */
    private static JsonObject payOrder(EflowServer s, String channel, String code, String body, String total, Req r) {
        JsonObject order = new JsonObject();
        order.addProperty("payorder_channel", channel);
        order.addProperty("payorder_code", code);
        order.addProperty("payorder_body", body);
        order.addProperty("payorder_total", total);
        order.addProperty("user_id", r.user());
        order.addProperty("payorder_state", "unpaid");
        return s.store.insert("payorder", order);
    }

    static String para(EflowServer s, String id) {
        return s.store.para.has(id) ? s.store.para.get(id).getAsString() : "";
    }

    static BigDecimal money(String s) {
        try {
            return new BigDecimal(s.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    static JsonObject result(Object value) {
        JsonObject o = new JsonObject();
        o.add("result", Json.tree(value));
        return o;
    }

    /** 按键名排序拼成 key=value&...（encode 时值做 URL 编码） */
    private static String join(Map<String, String> map, boolean encode) throws java.io.UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : map.entrySet()) {
            sb.append(sb.length() > 0 ? "&" : "").append(e.getKey()).append('=')
                    .append(encode ? URLEncoder.encode(e.getValue(), "UTF-8") : e.getValue());
        }
        return sb.toString();
    }

    private static String md5(String text) throws NoSuchAlgorithmException {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02X", b));
        }
        return sb.toString();
    }
}
