/*
 * End-to-end account flows checked against the server Store: login gating from the main screen,
 * login validation, personal and company registration, registration refusals, password reset,
 * password change and logout. Each test drives the screens through the AccBase helpers, then
 * checks either the server's rows (user, pers, comp, authcode) or the user the app saved. Codes
 * sent for a phone number are read from the store's authcode records by awaitCode. A wrong code is
 * made by picking 000000 or 111111, whichever differs from the real one. Logins use seed accounts
 * with the password 123456.
 */
package com.cn.garbemex.eflow.account;

import android.content.Intent;

import com.cn.garbemex.eflow.App;
import com.cn.garbemex.eflow.R;
import com.cn.garbemex.eflow.ui.CompanyTypeActivity;
import com.cn.garbemex.eflow.ui.ForgetActivity;
import com.cn.garbemex.eflow.ui.LoginActivity;
import com.cn.garbemex.eflow.ui.MainActivity;
import com.cn.garbemex.eflow.ui.RegisterActivity;
import com.cn.garbemex.eflow.ui.UserTypeActivity;
import com.cn.garbemex.eflow.ui.activity.ChangePasswordActivity;
import com.cn.garbemex.eflow.ui.activity.ProtocolActivity;
import com.cn.garbemex.eflow.ui.activity.company.MyCompanyActivity;
import com.cn.garbemex.eflow.url.NetConfig;
import com.cn.garbemex.eflow.utils.AppUtil;
import com.cn.garbemex.eflow.utils.Prefs;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import okhttp3.Request;
import okhttp3.Response;

import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class AccountsTest extends AccBase {

    /** 未登录时首页的消息、发布、我的都去登录；空字段、错密码显示提示，登录成功保存用户并关闭登录页 */
    @Test
    public void logIn() throws Exception {
        // Clears the saved user so that the three entries below are tried without a logged-in
        // user.
        AppUtil.delete(RuntimeEnvironment.getApplication());
        MainActivity main = open(MainActivity.class, null);
        // Each entry must queue LoginActivity. started consumes that intent, so the next iteration
        // sees only its own navigation.
        for (int id : new int[]{R.id.leave_a_message, R.id.release, R.id.personal}) {
            click(main, id);
            started(main, LoginActivity.class);
        }
        LoginActivity login = open(LoginActivity.class, null);
        click(login, R.id.login);
        // With every field empty, the phone check fires first.
        awaitToast("手机号不能为空");
        type(login, R.id.phone, "13900000001");
        type(login, R.id.password, "654321");
        click(login, R.id.login);
        // 654321 is refused for this seed account and 123456 is accepted. The finishing login
        // screen then marks success, and the saved user must be company u2001.
        awaitToast("密码错误");
        type(login, R.id.password, "123456");
        click(login, R.id.login);
        await(login::isFinishing);
        assertEquals("comp", AppUtil.getUserUrl(login, "user_type"));
        assertEquals("u2001", AppUtil.getUserUrl(login, "comp_id"));
    }

    @Test
    public void registerPersonal() throws Exception {
        UserTypeActivity userType = open(UserTypeActivity.class, null);
        // The login button on the type chooser must open LoginActivity. started takes that intent
        // off the queue, so the later call sees RegisterActivity.
        click(userType, R.id.login);
        started(userType, LoginActivity.class);
        click(userType, R.id.personal);
        click(userType, R.id.ok);
        RegisterActivity register = open(RegisterActivity.class, started(userType, RegisterActivity.class));
        click(register, R.id.service);
        // 协议文件由服务端提供（阅读控件 TbsReaderView 在这里不能运行）
        String agreement = started(register, ProtocolActivity.class).getStringExtra(ProtocolActivity.FILE_ID_KEY);
        try (Response file = App.getClient().newCall(new Request.Builder().url(NetConfig.GET_PIC + agreement).build()).execute()) {
            assertTrue(file.body().string().contains("用户服务协议"));
        }

        // A1001 is an existing invite code; the refusals test shows that an unknown code is
        // rejected. The new user must record it in invited_by, get a non-empty share code and have
        // a pers row keyed by its user_id.
        JsonObject user = register(register, "13800000011", "A1001");
        assertEquals("pers", Store.str(user, "user_type"));
        assertEquals("A1001", Store.str(user, "invited_by"));
        assertNotEquals("", Store.str(user, "share_invi_code"));
        assertNotNull(server.store.byId("pers", "pers_id", Store.str(user, "user_id")));
    }

    @Test
    public void registerCompany() throws Exception {
        UserTypeActivity userType = open(UserTypeActivity.class, null);
        click(userType, R.id.ok);
        CompanyTypeActivity companyType = open(CompanyTypeActivity.class, started(userType, CompanyTypeActivity.class));
        // Choosing kuaidi must produce comp_flag "b" on the new comp row.
        click(companyType, R.id.kuaidi);
        click(companyType, R.id.ok);
        RegisterActivity register = open(RegisterActivity.class, started(companyType, RegisterActivity.class));

        JsonObject user = register(register, "13900000011", "");
        assertEquals("comp", Store.str(user, "user_type"));
        JsonObject comp = server.store.byId("comp", "comp_id", Store.str(user, "user_id"));
        assertEquals("b", Store.str(comp, "comp_flag"));
        // Logging in with the password the helper registered (abc123) must return the new user's
        // id.
        assertEquals(Store.str(user, "user_id"), loginAs("13900000011", "abc123"));
    }

    /** 注册时核对：两次密码、邀请码、已注册的手机号、验证码；都不通过时不建用户 */
    @Test
    public void registerRefusals() throws Exception {
        // Opened directly with type=pers, so the type-chooser screens are skipped.
        RegisterActivity register = open(RegisterActivity.class, new Intent().putExtra("type", "pers"));
        type(register, R.id.phone, "13800000012");
        click(register, R.id.getCode);
        String code = awaitCode("13800000012");
        // Example: if the real code is 000000, the test types 111111; otherwise it types 000000,
        // so the code never matches.
        type(register, R.id.code, code.equals("000000") ? "111111" : "000000");
        type(register, R.id.password, "abc123");
        type(register, R.id.password_again, "abc124");
        // Each refusal is triggered only after the previous one is fixed: password mismatch, then
        // unknown invite code, then the wrong code.
        click(register, R.id.register);
        awaitToast("两次输入的密码不一致，请重新输入");
        type(register, R.id.password_again, "abc123");
        type(register, R.id.inviteCode, "NOSUCH");
        click(register, R.id.register);
        awaitToast("邀请码不存在");
        type(register, R.id.inviteCode, "");
        click(register, R.id.register);
        awaitToast("验证码错误");
        // The code is still wrong here, yet a registered number must produce the
        // already-registered message.
        type(register, R.id.phone, "13800000001");
        click(register, R.id.register);
        awaitToast("该手机号已注册");
        // None of the refused attempts may leave a user row for the new number.
        assertNull(server.store.first("user", u -> "13800000012".equals(Store.str(u, "phone_number"))));
    }

    /** 忘记密码：未注册的手机号不发验证码，错的验证码不能重置；重置后新密码能登录 */
    @Test
    public void resetPassword() throws Exception {
        LoginActivity login = open(LoginActivity.class, null);
        click(login, R.id.forget);
        ForgetActivity forget = open(ForgetActivity.class, started(login, ForgetActivity.class));
        // An unregistered number must get the not-registered toast before any code is sent.
        type(forget, R.id.phone, "13800000099");
        click(forget, R.id.getCode);
        awaitToast("手机号未注册");
        type(forget, R.id.phone, "13800000001");
        click(forget, R.id.getCode);
        String code = awaitCode("13800000001");
        type(forget, R.id.password, "newpass");
        type(forget, R.id.password_again, "newpass");
        type(forget, R.id.code, code.equals("000000") ? "111111" : "000000");
        click(forget, R.id.ok);
        awaitToast("验证码错误");
        type(forget, R.id.code, code);
        click(forget, R.id.ok);
        awaitToast("密码重置成功，请重新登录");
        // A successful reset returns to LoginActivity, and seed user u1001 can then log in with
        // the new password.
        started(forget, LoginActivity.class);
        assertEquals("u1001", loginAs("13800000001", "newpass"));
    }

    /** 修改密码：原密码错时提示；改好后退出登录去登录页 */
    @Test
    public void changePassword() throws Exception {
        loginAs("13900000002", "123456");
        MyCompanyActivity centre = open(MyCompanyActivity.class, null);
        click(centre, R.id.changePassword);
        ChangePasswordActivity change = open(ChangePasswordActivity.class, started(centre, ChangePasswordActivity.class));
        type(change, R.id.old_password, "000000");
        type(change, R.id.password, "pass22");
        type(change, R.id.password_again, "pass22");
        click(change, R.id.ok);
        awaitToast("原密码错误");
        type(change, R.id.old_password, "123456");
        click(change, R.id.ok);
        started(change, LoginActivity.class);
        // An empty string from AppUtil.getUser means no user is saved. The server row u2002 must
        // also hold the new password.
        assertEquals("", AppUtil.getUser(change));
        assertEquals("pass22", Store.str(server.store.byId("user", "user_id", "u2002"), "pwd"));
    }

    /** 企业中心退出：不再有登录用户，定位城市等其他设置还在 */
    @Test
    public void logOut() throws Exception {
        loginAs("13900000001", "123456");
        // A setting unrelated to the user, written so the test can show that logout clears only
        // the user.
        Prefs.with(RuntimeEnvironment.getApplication()).write("定位城市", "上海");
        MyCompanyActivity centre = open(MyCompanyActivity.class, null);
        click(centre, R.id.quit);
        started(centre, LoginActivity.class);
        assertTrue(centre.isFinishing());
        assertEquals("", AppUtil.getUser(centre));
        assertEquals("上海", Prefs.with(centre).read("定位城市"));
    }

    /** 填好注册页并提交，回到登录页；返回服务端新建的用户 */
    private static JsonObject register(RegisterActivity register, String phone, String invite) throws Exception {
        type(register, R.id.phone, phone);
        click(register, R.id.getCode);
        type(register, R.id.code, awaitCode(phone));
        type(register, R.id.inviteCode, invite);
        type(register, R.id.password, "abc123");
        type(register, R.id.password_again, "abc123");
        click(register, R.id.register);
        Intent login = started(register, LoginActivity.class);
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        return server.store.first("user", u -> phone.equals(Store.str(u, "phone_number")));
    }

    /** 等服务端给该手机号发出验证码（短信网关的替身把它记在服务端），返回它 */
    private static String awaitCode(String phone) throws Exception {
        // Polls until a code record for this phone exists, then looks it up again to read its code
        // field.
        await(() -> server.store.first("authcode", c -> phone.equals(Store.str(c, "phone"))) != null);
        return Store.str(server.store.first("authcode", c -> phone.equals(Store.str(c, "phone"))), "code");
    }
}
