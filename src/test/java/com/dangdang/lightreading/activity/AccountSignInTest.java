/*
 * Drives the sign-in and registration screens against the shared stub server. Each test then
 * checks what the screen leaves behind: the saved user, the session token, toasts, broadcasts and
 * activity results. Static helpers find the twelve picture-code keys, wait until the server's
 * latest code is on them and tap it in, so the sign-in helpers get past the code check. Requests
 * go to ServerConfig.apiUrl, a static field that outlives a single test. The tests that point it
 * elsewhere restore it in a finally block.
 */
package com.dangdang.lightreading.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dangdang.lightreading.R;
import com.dangdang.lightreading.common.ServerConfig;
import com.dangdang.lightreading.common.UserInfo;
import com.dangdang.zframework.utils.CommonParams;

import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.AccountEndpoints;
import stubserver.StubServer;
import testsupport.Await;

/** Sign-in with account, password and picture code; registration by e-mail. */
@RunWith(RobolectricTestRunner.class)
public class AccountSignInTest {

    private static int accounts;

    /**
     * Runs before every test, so the shared stub server exists before the first screen a test
     * builds sends its picture-code request.
     */
    @Before
    public void server() {
        StubServer.shared();
    }

    /** Waits for the captcha keys to show, then taps the keys of the code the server issued. */
    static void enterCaptcha(View keysRoot) {
        // Characters are taken in the code's own order, so the taps enter the code left to right.
        // Every key whose text equals the current character is clicked.
        TextView[] keys = awaitCaptcha(keysRoot);
        for (char c : AccountEndpoints.captchaCode.toCharArray()) {
            for (TextView key : keys) {
                if (key.getText().toString().equals(String.valueOf(c))) {
                    key.performClick();
                }
            }
        }
    }

    /** Waits until the keys show the captcha that the server issued last. */
    static TextView[] awaitCaptcha(View root) {
        // The keys are found once; only their text changes afterwards. The wait compares the last
        // key, index 11, with the last key set the server issued. It keeps waiting while no set
        // has been issued or an older set is still on screen.
        final TextView[] keys = keys(root);
        Await.until("captcha keys", () -> AccountEndpoints.captchaKeys != null
                && AccountEndpoints.captchaKeys[11].contentEquals(keys[11].getText()));
        return keys;
    }

    static TextView[] keys(View root) {
        TextView[] keys = new TextView[12];
        int[] ids = {R.id.tv0, R.id.tv1, R.id.tv2, R.id.tv3, R.id.tv4, R.id.tv5};
        // Indexes 0 to 5 come from the code0 row and 6 to 11 from the code1 row, and each row
        // reuses the ids tv0 to tv5. For example, i = 8 takes code1 and ids[8 % 6], which is tv2.
        // awaitCaptcha relies on this order lining up with the indexes of
        // AccountEndpoints.captchaKeys.
        for (int i = 0; i < 12; i++) {
            keys[i] = (TextView) root.findViewById(i < 6 ? R.id.code0 : R.id.code1).findViewById(ids[i % 6]);
        }
        return keys;
    }

    /**
     * Signs in through a fresh sign-in screen at the configured address. It returns the screen
     * without waiting for the reply.
     */
    static DangLoginActivity signIn(String name, String password) {
        return signIn(name, password, ServerConfig.apiUrl);
    }

    /** As signIn, with the sign-in request sent to the given API address. */
    static DangLoginActivity signIn(String name, String password, String api) {
        DangLoginActivity screen = Robolectric.buildActivity(DangLoginActivity.class).setup().get();
        enterCaptcha(screen.getWindow().getDecorView());
        ((EditText) screen.findViewById(R.id.name_edit)).setText(name);
        ((EditText) screen.findViewById(R.id.passwd_edit)).setText(password);
        // Setup above ran with the configured address, so the picture code came from the stub
        // server as usual. Only the login click runs with the given address.
        String given = ServerConfig.apiUrl;
        ServerConfig.apiUrl = api;
        try {
            screen.findViewById(R.id.login).performClick();
        } finally {
            // Restoring in finally keeps a click that throws from leaving the address pointed
            // elsewhere for later tests.
            ServerConfig.apiUrl = given;
        }
        return screen;
    }

    /** Signs a new e-mail account in through the sign-in screen; returns the server's user. */
    public static AccountEndpoints.User signInNewAccount(String nickName) {
        // Each account gets password secret1 and a counted address. The method returns only after
        // the sign-in screen finishes, which is how a successful sign-in ends.
        AccountEndpoints.User user = AccountEndpoints.addAccount("reader" + (++accounts) + "@example.com", "secret1", nickName);
        final DangLoginActivity screen = signIn(user.userName, "secret1");
        Await.until("signed in", screen::isFinishing);
        return user;
    }

    @Test
    public void signsInWithPasswordAndPictureCode() {
        AccountEndpoints.User user = AccountEndpoints.addAccount("sign-in@example.com", "secret1", "读者甲");
        DangLoginActivity screen = signIn(user.userName, "secret1");
        // The four slots text1 to text4, joined, must equal the server's code, which shows the key
        // taps filled them in order.
        assertEquals(AccountEndpoints.captchaCode, ((TextView) screen.findViewById(R.id.text1)).getText().toString()
                + ((TextView) screen.findViewById(R.id.text2)).getText() + ((TextView) screen.findViewById(R.id.text3)).getText()
                + ((TextView) screen.findViewById(R.id.text4)).getText());

        Await.until("signed in", screen::isFinishing);
        // After the screen finishes, the saved user must match the server's record. Its token must
        // map back to that same server user object and appear in the shared request parameters.
        // The application's first broadcast must announce a login with status true.
        UserInfo saved = UserInfo.loadLoggedInUser(RuntimeEnvironment.getApplication());
        assertEquals(user.userPubId, saved.userId);
        assertEquals("读者甲", saved.userName);
        assertEquals(user.headportrait, saved.avatarUrl);
        assertEquals(UserInfo.LoginType.DD, saved.loginType);
        assertSame(user, AccountEndpoints.userForToken(saved.token));
        assertTrue(CommonParams.getCommonParams().contains("token=" + saved.token));
        Intent broadcast = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("broadcast_login", broadcast.getAction());
        assertTrue(broadcast.getBooleanExtra("key_login_status", false));
    }

    @Test
    public void refusesWrongPasswordWithTheServersMessage() {
        AccountEndpoints.User user = AccountEndpoints.addAccount("refused@example.com", "secret1", "");
        DangLoginActivity screen = signIn(user.userName, "wrong-password");
        // The wrong password brings a toast carrying the server's own text, and the screen stays
        // open with nobody signed in.
        Await.until("refusal shown", () -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        assertFalse(UserInfo.isLoggedIn(screen));
    }

    @Test
    public void signInReplyWithoutUserSignsInAndAnUnreadableReplyIsReported() {
        // A handler on another path answers loginV2. For userName bare it replies with only a
        // token and a user id; for anything else it returns a 200 HTML page that is not JSON.
        StubServer.shared().on("/other/api2.do", "loginV2", call -> "bare".equals(call.param("userName"))
                ? StubServer.data("token", "bare-token", "userPubId", "bare-id")
                : new StubServer.Raw(200, "text/html", "<html>busy</html>".getBytes(StandardCharsets.UTF_8)));
        String api = StubServer.shared().baseUrl() + "/other/api2.do?";
        DangLoginActivity bare = signIn("bare", "secret1", api);
        // A reply without a user object still signs in and saves the user id it did get.
        Await.until("signed in", bare::isFinishing);
        assertEquals("bare-id", UserInfo.loadLoggedInUser(bare).userId);

        // The first sign-in is cleared so that the logged-in check below is about the HTML reply
        // alone.
        UserInfo.clearLogin(bare);
        DangLoginActivity busy = signIn("busy", "secret1", api);
        // The unreadable reply ends in an error toast, with the loading view gone from the root,
        // the screen still open and nobody signed in.
        Await.until("failure shown", () -> "登陆出错".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(busy.isLoading((ViewGroup) busy.findViewById(R.id.root)));
        assertFalse(busy.isFinishing());
        assertFalse(UserInfo.isLoggedIn(busy));
    }

    @Test
    public void qqProfileWithoutNicknameReportsTheFailedSignIn() {
        // The nickname field is static, so its old value is kept and put back in finally. Setting
        // it to null gives a profile with no nickname.
        String nickname = com.tencent.connect.a_2.nickname;
        com.tencent.connect.a_2.nickname = null;
        try {
            LoginActivity chooser = Robolectric.buildActivity(LoginActivity.class).setup().get();
            chooser.findViewById(R.id.qqlogin_layout_id).performClick();
            String failed = chooser.getString(R.string.qq_login_fail);
            // With no nickname, the chooser shows the failure text and still finishes, leaving
            // nobody signed in.
            Await.until("failure shown", () -> failed.equals(ShadowToast.getTextOfLatestToast()));
            assertTrue(chooser.isFinishing());
            assertFalse(UserInfo.isLoggedIn(chooser));
        } finally {
            com.tencent.connect.a_2.nickname = nickname;
        }
    }

    @Test
    public void registersByMailAndFillsTheSignInScreen() {
        DangLoginActivity signIn = Robolectric.buildActivity(DangLoginActivity.class).setup().get();
        signIn.findViewById(R.id.regist).performClick();
        // The intent the register link started is also used to build RegistActivity, so the result
        // can later be sent back against it.
        Intent open = shadowOf(signIn).getNextStartedActivity();
        assertEquals(RegistActivity.class.getName(), open.getComponent().getClassName());

        RegistActivity regist = Robolectric.buildActivity(RegistActivity.class, open).setup().get();
        enterCaptcha(regist.getWindow().getDecorView());
        ((EditText) regist.findViewById(R.id.usr_layout).findViewById(R.id.common_edit)).setText("nr@example.com");
        ((EditText) regist.findViewById(R.id.passwd_edit)).setText("secret2");
        regist.findViewById(R.id.login).performClick();
        Await.until("registered", regist::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(regist).getResultCode());

        // Handing the registration result back to the sign-in screen fills its name and password
        // fields with the new e-mail and password.
        shadowOf(signIn).receiveResult(open, Activity.RESULT_OK, shadowOf(regist).getResultIntent());
        assertEquals("nr@example.com", ((EditText) signIn.findViewById(R.id.name_edit)).getText().toString());
        assertEquals("secret2", ((EditText) signIn.findViewById(R.id.passwd_edit)).getText().toString());
        // The sign-in screen then loads a new picture code. Once loading ends, a login with no
        // code entered is stopped by the code prompt.
        Await.until("new captcha", () -> !signIn.isLoading((ViewGroup) signIn.findViewById(R.id.root)));
        signIn.findViewById(R.id.login).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void registrationChecksRunInOrderBeforeAnyRequest() {
        RegistActivity regist = Robolectric.buildActivity(RegistActivity.class).setup().get();
        View root = regist.getWindow().getDecorView();
        awaitCaptcha(root);
        EditText name = (EditText) regist.findViewById(R.id.usr_layout).findViewById(R.id.common_edit);
        EditText password = (EditText) regist.findViewById(R.id.passwd_edit);
        // Server calls are counted before the clicks and must be unchanged afterwards.
        int calls = StubServer.shared().calls.size();

        // Each row holds a name, a password and the expected toast. Every row passes the check the
        // row before it failed, so the checks are reached in order: empty name, a name that is not
        // an e-mail, empty password, a five-character password, then a six-character one that gets
        // as far as the missing picture code.
        String[][] cases = {{"", "secret2", "请输入用户名"}, {"not-a-mail", "secret2", "用户名格式错误"},
                {"a@example.com", "", "请输入密码"}, {"a@example.com", "12345", "密码过短"},
                {"a@example.com", "123456", "请输入验证码"}};
        for (String[] c : cases) {
            name.setText(c[0]);
            password.setText(c[1]);
            regist.findViewById(R.id.login).performClick();
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        assertEquals(calls, StubServer.shared().calls.size());
        assertFalse(regist.isFinishing());
    }

    @Test
    public void withoutACaptchaTheIndexLabelsFillAtMostTheFourSlots() {
        String api = ServerConfig.apiUrl;
        // Only setup sees the /no-captcha? address, so the picture-code request fails. The address
        // is restored even if setup throws.
        ServerConfig.apiUrl = StubServer.shared().baseUrl() + "/no-captcha?";
        DangLoginActivity screen;
        try {
            screen = Robolectric.buildActivity(DangLoginActivity.class).setup().get();
        } finally {
            ServerConfig.apiUrl = api;
        }
        Await.until("captcha failed", () -> "获取验证码失败".equals(ShadowToast.getTextOfLatestToast()));
        TextView[] keys = keys(screen.getWindow().getDecorView());
        // With no code issued, each key's text is its index, and a tapped label is spread across
        // the slots one character at a time. Key 10 gives 1 and 0, key 11 gives 1 and 1, and key 1
        // finds no slot left, so the slots read 1, 0, 1, 1.
        for (int i : new int[] {10, 11, 1}) {
            keys[i].performClick();
        }
        int[] slots = {R.id.text1, R.id.text2, R.id.text3, R.id.text4};
        for (int i = 0; i < 4; i++) {
            assertEquals("1011".substring(i, i + 1), ((TextView) screen.findViewById(slots[i])).getText().toString());
        }
    }

    @Test
    public void captchaKeysEnterAtMostFourInTapOrder() {
        RegistActivity regist = Robolectric.buildActivity(RegistActivity.class).setup().get();
        TextView[] keys = awaitCaptcha(regist.getWindow().getDecorView());
        EditText code = (EditText) regist.findViewById(R.id.random_edit_layout).findViewById(R.id.common_edit);
        String[] k = AccountEndpoints.captchaKeys;

        // The fifth tap, on key 11, is dropped because four characters are already entered.
        for (int i : new int[] {3, 7, 1, 9, 11}) {
            keys[i].performClick();
        }
        assertEquals(k[3] + k[7] + k[1] + k[9], code.getText().toString());
        // Tapping an entered key again removes it and closes the gap. The next tap is appended at
        // the end.
        keys[7].performClick();
        keys[11].performClick();
        assertEquals(k[3] + k[1] + k[9] + k[11], code.getText().toString());

        // The clear button empties the field, and the next tap starts again from the first
        // position.
        regist.findViewById(R.id.random_edit_layout).findViewById(R.id.common_clean).performClick();
        assertEquals("", code.getText().toString());
        keys[5].performClick();
        assertEquals(k[5], code.getText().toString());
    }
}
