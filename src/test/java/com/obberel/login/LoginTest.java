/*
 * Drives the login, registration and password-reset screens under Robolectric against the server
 * reached through ServerTest's call and server, checking both the toasts a user would see and the
 * state left behind. Each scenario builds an activity, fills its fields through type, clicks a
 * button, and then waits for either the activity to finish or a toast to appear, because the
 * answers arrive asynchronously. A success is confirmed twice: assertOpenedMain checks that
 * MainAty was started and the screen finished, and a direct api/user call with the saved token
 * proves the stored session is accepted by the server. SharedTools carries that session between
 * the app and the assertions.
 */
package com.obberel.login;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.obberel.R;
import com.obberel.ServerTest;
import com.obberel.activity.MainAty;
import com.obberel.util.GuideBean;
import com.obberel.util.SharedTools;
import com.obberel.wxapi.WXEntryActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends ServerTest {

    /**
     * Replaces the whole text of the view found by id; the cast throws ClassCastException if the
     * id belongs to a widget that is not an EditText.
     */
    private static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Requires that an activity was started. getNextStartedActivity removes the intent it returns,
     * so a second call would see an empty queue, and a null intent fails here with a
     * NullPointerException rather than an assertion message.
     */
    private static void assertOpenedMain(android.app.Activity a) {
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MainAty.class.getName(), next.getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    /**
     * Builds a fresh LoginAty up to the resumed state, types phone and password, clears earlier
     * toasts and taps login, then returns at once so each caller chooses what outcome to wait for.
     * Because toasts are reset first, a later wait for a non-null latest toast can only be
     * satisfied by this click's answer.
     */
    private LoginAty tryLogin(String phone, String pwd) {
        LoginAty login = Robolectric.buildActivity(LoginAty.class).setup().get();
        type(login, R.id.eidt_phone, phone);
        type(login, R.id.edit_pwd, pwd);
        ShadowToast.reset();
        login.findViewById(R.id.txt_login).performClick();
        return login;
    }

    @Test
    public void passwordLoginSavesSessionAndOpensMain() throws Exception {
        // The account behind this phone is expected to be user 1, both in the saved preferences
        // and in the server's own reply below.
        final LoginAty login = tryLogin("13800000001", "pass1234");
        waitFor(() -> login.isFinishing());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertOpenedMain(login);
        assertEquals("1", SharedTools.getString("id", ""));
        assertEquals("藏友小张", SharedTools.getString("name", ""));
        // The header is built as token_type, a space, then access_token, so the request only
        // succeeds if login stored both parts.
        JSONObject me = call("GET", "api/user", null, SharedTools.getString("token_type", "") + " "
                + SharedTools.getString("access_token", ""));
        assertEquals(1, me.getJSONObject("user").getInt("id"));
    }

    @Test
    public void badLoginInputIsRefused() {
        // Each row is phone, password and the expected toast: an empty phone, a seven-digit phone,
        // and a password of two spaces, which must count as empty.
        String[][] cases = {{"", "pass1234", "手机号不能为空"}, {"1380000", "pass1234", "请输入正确的手机号"},
                {"13800000001", "  ", "密码不能为空"}};
        for (String[] c : cases) {
            LoginAty login = tryLogin(c[0], c[1]);
            // A short fixed settle is used instead of a wait, and the real check is that no next
            // activity was started for any of these inputs.
            settle(200);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(login).getNextStartedActivity());
        }
        // A well-formed but wrong password gets the server's refusal; the screen must stay open
        // and no access_token may be stored, the read falling back to its empty default.
        final LoginAty login = tryLogin("13800000001", "wrong-pass");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertEquals("", SharedTools.getString("access_token", ""));
    }

    @Test
    public void wechatLoginEndsAsTheServersWechatUser() throws Exception {
        // The controller is kept so the login screen can be paused while the WeChat entry activity
        // runs and resumed afterwards, as when the app goes to the background and returns. Only
        // after the resume is the screen expected to finish, with GuideBean.code emptied again.
        ActivityController<LoginAty> controller = Robolectric.buildActivity(LoginAty.class).setup();
        final LoginAty login = controller.get();
        login.findViewById(R.id.iamge_wx).performClick();
        // Tapping the WeChat icon must start WXEntryActivity; that same intent builds the entry
        // activity, which finishes at once and leaves a non-empty code in the static
        // GuideBean.code.
        Intent answer = shadowOf(login).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
        controller.pause();
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
        assertTrue(entry.isFinishing());
        assertFalse(GuideBean.code == null || GuideBean.code.isEmpty());
        controller.resume();
        waitFor(() -> login.isFinishing());
        assertOpenedMain(login);
        assertEquals("", GuideBean.code);
        // This request uses a literal Bearer prefix instead of the stored token_type.
        JSONObject me = call("GET", "api/user", null, "Bearer " + SharedTools.getString("access_token", ""))
                .getJSONObject("user");
        // The server's name for this user starts with 微信用户, and the locally saved name and id must
        // equal the server's values.
        assertTrue(me.getString("name").startsWith("微信用户"));
        assertEquals(me.getString("name"), SharedTools.getString("name", ""));
        assertEquals(String.valueOf(me.getInt("id")), SharedTools.getString("id", ""));
    }

    @Test
    public void registerWithSmsCodeOpensMain() throws Exception {
        // Sending a code starts a countdown: the button text becomes digits followed by S and the
        // button stops accepting clicks.
        final RegisterAty reg = Robolectric.buildActivity(RegisterAty.class).setup().get();
        type(reg, R.id.eidt_phone, "13900000009");
        final Button send = (Button) reg.findViewById(R.id.btn_send);
        send.performClick();
        waitFor(() -> "验证码已经发送，请注意查收手机短信".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(send.getText().toString().matches("\\d+S"));
        assertFalse(send.isClickable());

        // server.smsCode reads the code issued for this phone, so the test types it as a user
        // would.
        type(reg, R.id.eidt_auth, server.smsCode("13900000009"));
        type(reg, R.id.eidt_pwd1, "secret99");
        type(reg, R.id.eidt_pwd2, "secret98");
        // Mismatched passwords are refused before any wait, and the first password field is
        // emptied, so the matching pair has to be typed in full again.
        reg.findViewById(R.id.txt_register).performClick();
        assertEquals("两次输入的密码不一致,请重新输入", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((EditText) reg.findViewById(R.id.eidt_pwd1)).getText().toString());

        type(reg, R.id.eidt_pwd1, "secret99");
        type(reg, R.id.eidt_pwd2, "secret99");
        reg.findViewById(R.id.txt_register).performClick();
        waitFor(() -> reg.isFinishing());
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertOpenedMain(reg);
        JSONObject me = call("GET", "api/user", null, "Bearer " + SharedTools.getString("access_token", ""));
        // The new account is tied to the phone number that was typed.
        assertEquals("13900000009", me.getJSONObject("user").getString("mobile"));
    }

    @Test
    public void registerRefusalsShowServersMessage() {
        // A fresh phone with the code 123456 gets 验证码错误; then only the phone is changed to an
        // existing account, whose refusal is matched with contains because the message may hold
        // more text.
        final RegisterAty reg = Robolectric.buildActivity(RegisterAty.class).setup().get();
        type(reg, R.id.eidt_phone, "13900000008");
        type(reg, R.id.eidt_auth, "123456");
        type(reg, R.id.eidt_pwd1, "secret99");
        type(reg, R.id.eidt_pwd2, "secret99");
        reg.findViewById(R.id.txt_register).performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        type(reg, R.id.eidt_phone, "13800000002");
        reg.findViewById(R.id.txt_register).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast().contains("该手机号已注册"));
        assertFalse(reg.isFinishing());
    }

    @Test
    public void resetPasswordThenTheNewOneLogsIn() throws Exception {
        // EditPwdAty is opened with the extra tile set to 重置密码, as for a password reset.
        Intent intent = new Intent().putExtra("tile", "重置密码");
        final EditPwdAty reset = Robolectric.buildActivity(EditPwdAty.class, intent).setup().get();
        type(reset, R.id.eidt_phone, "13900000007");
        type(reset, R.id.edit_auth, "123456");
        type(reset, R.id.edit_pwd, "fresh5678");
        reset.findViewById(R.id.txt_save).performClick();
        // A phone with no account is refused with 该手机号未注册 and the screen stays open.
        waitFor(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(reset.isFinishing());

        type(reset, R.id.eidt_phone, "13800000003");
        // Requesting a code is asynchronous, so the test waits until the server holds one for the
        // phone before typing it.
        reset.findViewById(R.id.btn_auth).performClick();
        waitFor(() -> server.smsCode("13800000003") != null);
        type(reset, R.id.edit_auth, server.smsCode("13800000003"));
        type(reset, R.id.edit_pwd, "fresh5678");
        reset.findViewById(R.id.txt_save).performClick();
        waitFor(() -> reset.isFinishing());
        assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());
        // A successful reset is expected to use up the code, leaving none stored for the phone.
        assertNull(server.smsCode("13800000003"));

        // The old password must now fail and the new one succeed. tryLogin clears the 密码重置成功 toast
        // first, so the wait for a non-null toast sees only the failed login's answer.
        final LoginAty old = tryLogin("13800000003", "pass1234");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertFalse(old.isFinishing());
        final LoginAty login = tryLogin("13800000003", "fresh5678");
        waitFor(() -> login.isFinishing());
        assertOpenedMain(login);
        assertEquals("新来的", SharedTools.getString("name", ""));
    }
}
