/*
 * Builds a signed Alipay APP pay order string. buildOrderParamMap assembles the public parameters
 * and packs the business fields as JSON into biz_content. The same map then feeds both
 * buildOrderParam and getSign. Both go through join, which sorts by key, so the signature covers
 * exactly the parameters that are sent: once unencoded for signing, once URL-encoded for sending.
 */
package com.cn.garbemex.eflow.utils.alipay.news.util;

import android.util.Base64;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

/**
 * 支付宝 APP 支付订单串：组装参数、按键名排序后 RSA/RSA2 签名
 */
public class OrderInfoUtil2_0 {

    /**
     * 组装订单参数
     *
     * @param app_id 支付宝分配的应用 id
     * @param rsa2   true 用 RSA2（SHA256withRSA），false 用 RSA（SHA1withRSA）
     * @param name   商品名称
     * @param price  金额（元）
     */
    public static Map<String, String> buildOrderParamMap(String app_id, boolean rsa2, String name, String price) {
        Map<String, String> biz = new LinkedHashMap<>();
        biz.put("timeout_express", "30m");
        biz.put("product_code", "QUICK_MSECURITY_PAY");
        biz.put("total_amount", price);
        biz.put("subject", name);
        biz.put("body", name);
        // A fresh order number on each call, so two maps built for the same product are still
        // separate orders.
        biz.put("out_trade_no", getOutTradeNo());

        Map<String, String> params = new LinkedHashMap<>();
        params.put("app_id", app_id);
        params.put("biz_content", new JSONObject(biz).toString());
        params.put("charset", "utf-8");
        params.put("method", "alipay.trade.app.pay");
        params.put("sign_type", rsa2 ? "RSA2" : "RSA");
        // Insertion order here does not matter, because join re-sorts by key.
        params.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        params.put("version", "1.0");
        return params;
    }

    /**
     * 按键名排序拼成 key=value&...，值做 URL 编码
     */
    public static String buildOrderParam(Map<String, String> map) {
        return join(map, true);
    }

    /**
     * 对未编码的排序参数串签名，返回 sign=已编码的签名
     */
    public static String getSign(Map<String, String> map, String rsaKey, boolean rsa2) {
        String sign = "";
        try {
            // The key must be Base64 text of a PKCS#8 RSA private key; any other input fails here
            // and ends in the catch, leaving sign empty.
            PrivateKey key = KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(rsaKey, Base64.DEFAULT)));
            Signature signature = Signature.getInstance(rsa2 ? "SHA256withRSA" : "SHA1withRSA");
            signature.initSign(key);
            // Signs the unencoded string. For keys a and b with values "x y" and "z", the signed
            // bytes are a=x y&b=z, while buildOrderParam sends a=x+y&b=z.
            signature.update(join(map, false).getBytes("UTF-8"));
            sign = Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            // 私钥无效时签名为空，支付宝会拒绝该订单
            e.printStackTrace();
        }
        return "sign=" + encode(sign);
    }

    private static String join(Map<String, String> map, boolean isEncode) {
        StringBuilder sb = new StringBuilder();
        // A TreeMap copy sorts the keys in natural String order and leaves the caller's map
        // untouched.
        for (Map.Entry<String, String> entry : new TreeMap<>(map).entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            String value = entry.getValue();
            sb.append(entry.getKey()).append('=').append(isEncode ? encode(value) : value);
        }
        return sb.toString();
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Only reached if UTF-8 were unsupported, and the value then goes out unencoded.
            return value;
        }
    }

    /**
     * 商户订单号：时间加随机数
     */
    public static String getOutTradeNo() {
        String time = new SimpleDateFormat("MMddHHmmss", Locale.CHINA).format(new Date());
        // Ten time digits followed by a random 0 to 99999 with no zero padding, so the number is
        // 11 to 15 digits long.
        return time + new Random().nextInt(100000);
    }
}
