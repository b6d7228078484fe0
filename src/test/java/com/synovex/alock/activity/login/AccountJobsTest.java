/*
 * Drives the sign-in, register, password-retrieve, WeChat and agreement screens under Robolectric
 * against the loopback server that TestServer starts once for the class. Each test builds a
 * screen, types into its fields, taps, and then waits for the screen's reply before following the
 * next started activity to the next screen. Results are checked on the screens (toasts, error
 * text, started activities, the session cache) and also by posting straight to the server, so a
 * screen that merely looks right cannot pass. Phones that get registered during a test are new
 * ones, because the server refuses a phone that is already registered.
 */
package com.synovex.alock.activity.login;

import static com.synovex.alock.Waits.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.bj.baselibrary.base.BaseApplication;
import com.synovex.alock.R;
import com.synovex.alock.TestServer;
import com.synovex.alock.Waits;
import com.synovex.alock.activity.MainActivity;
import com.umeng.socialize.UMShareAPI;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/**
 * The account jobs from the app's start, through the sign-in screens and the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // This must run before any screen is built, because TestServer.start sets the system
        // property that holds the server URL the app posts to.
        TestServer.start();
        // Both accounts get password secret1. 13900000002 serves the password and SMS sign-in
        // tests, and 13900000003 has its password replaced by the retrieve test.
        TestServer.register("13900000002", "secret1");
        TestServer.register("13900000003", "secret1");
    }

    @AfterClass
    public static void stopServer() {
        TestServer.stop();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The next screen the activity starts, once a reply has made it start one. */
    private static Intent next(Activity activity) throws Exception {
        // The one-element array lets the lambda keep the intent it found. getNextStartedActivity
        // takes the intent off Robolectric's queue, so the intent from the successful call must be
        // kept rather than asked for again.
        Intent[] started = new Intent[1];
        Waits.until(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // Checks that the intent targets the expected screen before building it, so a wrong
        // navigation fails here and names both classes.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String sentCode(String phone) throws Exception {
        // The server holds a code for the phone only after the screen's send request has been
        // handled. codeSentTo gives null again once that code is used.
        Waits.until(() -> TestServer.server.codeSentTo(phone) != null);
        return TestServer.server.codeSentTo(phone);
    }

    /**
     * Builds a fresh sign-in screen, fills in the phone and password, and taps sign-in. The reply
     * is not awaited here; each caller waits for the effect it expects.
     */
    private static UserLoginActivity typePassword(String phone, String password) {
        UserLoginActivity activity = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        type(activity, R.id.user_phone, phone);
        type(activity, R.id.user_pwd, password);
        tap(activity, R.id.user_login);
        return activity;
    }

    /**
     * Checks a password against the server without going through the app. The result is true only
     * when the reply carries login_response, and false when the server answers with an error
     * instead.
     */
    private static boolean signsIn(String phone, String password) throws Exception {
        return TestServer.post(null, "tordero.user.login", "username", phone, "password", password)
                .has("login_response");
    }

    @Test
    public void registerWithTheSentCodeThenTheSamePhoneIsRefused() throws Exception {
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        tap(login, R.id.user_register);
        UserRegisterActivity register = open(UserRegisterActivity.class, next(login));
        type(register, R.id.user_phone, "13900000011");
        tap(register, R.id.user_yanzheng);
        String code = sentCode("13900000011");
        // The reply holds no code: the server alone checks the one typed.
        type(register, R.id.user_short, (code.charAt(0) == '1' ? "2" : "1") + code.substring(1));
        type(register, R.id.user_pwd, "secret1");
        // Register is tapped only after getTs has a value; until then the test keeps waiting.
        Waits.until(() -> register.getTs() != null);
        tap(register, R.id.user_register);
        // The wrong code must produce the failure toast and leave no account behind. That way the
        // later success proves the correct code alone made the account.
        Waits.until(() -> "注册失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!signsIn("13900000011", "secret1"));
        // Retries on the same screen with the code that was actually sent. The test relies on the
        // wrong attempt leaving that code usable.
        type(register, R.id.user_short, code);
        tap(register, R.id.user_register);
        // A successful registration sends the user back to the sign-in screen rather than home.
        open(UserLoginActivity.class, next(register));
        assertTrue(signsIn("13900000011", "secret1"));

        UserRegisterActivity again = Robolectric.buildActivity(UserRegisterActivity.class).setup().get();
        type(again, R.id.user_phone, "13900000011");
        tap(again, R.id.user_yanzheng);
        TextView error = again.findViewById(R.id.tv_error);
        Waits.until(() -> error.getText().toString().equals("*手机号已经注册，请直接登录"));
        // The second registration is refused at the send-code step. The error text appears and no
        // code is pending, since the first registration used its code and none was sent for this
        // attempt.
        assertNull(TestServer.server.codeSentTo("13900000011"));
    }

    @Test
    public void signInWithPasswordCachesTheSessionAndGoesHome() throws Exception {
        UserLoginActivity activity = typePassword("13900000002", "secret1");
        open(MainActivity.class, next(activity));
        assertTrue(BaseApplication.getACache().getAsString("token_id").length() > 0);
        assertNotNull(BaseApplication.getACache().getAsString("user_id"));
        assertEquals("true", BaseApplication.getACache().getAsString("login_flag"));

        // A restart with the cached session forwards from the sign-in screen to home.
        UserLoginActivity again = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        // This is read right after setup without waiting, so the forward to home has to happen
        // during the sign-in screen's own setup, using the session cached above.
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void wrongPasswordShowsTheErrorAndShortOneSendsNothing() throws Exception {
        UserLoginActivity activity = typePassword("13900000002", "wrong-1");
        TextView error = activity.findViewById(R.id.tv_phone_error);
        // Waits for the server's refusal to show up as the screen's sign-in error text.
        Waits.until(() -> error.getText().toString().equals(activity.getString(R.string.user_login_error)));
        assertEquals(View.VISIBLE, error.getVisibility());

        UserLoginActivity shortOne = typePassword("13900000002", "123");
        TextView shortError = shortOne.findViewById(R.id.tv_phone_error);
        // Read without waiting, so a password shorter than six characters has to be refused on the
        // tap itself, before any request.
        assertEquals("*登录密码为6~12位请重输入", shortError.getText().toString());
        // A null token_id expects that no session is cached at this point, from either refused
        // attempt.
        assertEquals(null, BaseApplication.getACache().getAsString("token_id"));
    }

    @Test
    public void signInWithAnSmsCodeGoesHome() throws Exception {
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        // Switches the sign-in screen to SMS-code mode, so user_login submits the typed code
        // instead of a password.
        tap(login, R.id.account_numberlogin);
        type(login, R.id.user_phone, "13900000002");
        tap(login, R.id.user_yanzheng);
        type(login, R.id.user_p, sentCode("13900000002"));
        tap(login, R.id.user_login);
        open(MainActivity.class, next(login));
        assertEquals("true", BaseApplication.getACache().getAsString("login_flag"));
    }

    @Test
    public void retrievedPasswordReplacesTheOldOne() throws Exception {
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        tap(login, R.id.retrieve_pwd);
        UserRetrieveActivity retrieve = open(UserRetrieveActivity.class, next(login));
        type(retrieve, R.id.user_phone, "13900000003");
        tap(retrieve, R.id.user_yanzheng);
        type(retrieve, R.id.user_short, sentCode("13900000003"));
        type(retrieve, R.id.user_pwd, "secret2");
        // As in the register test, find_password is tapped only after getTs has a value.
        Waits.until(() -> retrieve.getTs() != null);
        tap(retrieve, R.id.find_password);
        Waits.until(() -> ShadowDialog.getLatestDialog() != null);
        // The dialog shown after the reset offers a login button, which leads back to the sign-in
        // screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.login).performClick();
        open(UserLoginActivity.class, next(retrieve));
        assertTrue(signsIn("13900000003", "secret2"));
        // Both checks are needed: the new password must work and the old one must no longer work.
        assertTrue(!signsIn("13900000003", "secret1"));
    }

    @Test
    public void weChatSignInBindsAPhoneOnceThenGoesStraightHome() throws Exception {
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        tap(login, R.id.wechat_login);
        // Before setInstalledUser supplies a WeChat user, tapping WeChat sign-in only shows this
        // toast and starts nothing.
        assertEquals("请安装微信客户端", ShadowToast.getTextOfLatestToast());

        Map<String, String> user = new HashMap<>();
        // The name ends in an ideographic space (U+3000). The assertion below expects it to reach
        // the bind screen without that space.
        user.put("screen_name", "Wei\u3000");
        user.put("profile_image_url", "https://example.invalid/a.png");
        user.put("gender", "女");
        user.put("unionid", "union-1");
        UMShareAPI.setInstalledUser(user);
        tap(login, R.id.wechat_login);
        // No account holds this WeChat identity yet, so the app sends the user to bind a phone
        // instead of going home.
        BindPhoneActivity bind = open(BindPhoneActivity.class, next(login));
        assertEquals("Wei", bind.getIntent().getStringExtra("realname"));
        type(bind, R.id.user_phone, "13900000021");
        tap(bind, R.id.user_yanzheng);
        type(bind, R.id.user_short, sentCode("13900000021"));
        type(bind, R.id.user_pwd, "secret1");
        // On the bind screen, find_password is the button that submits phone, code and password.
        tap(bind, R.id.find_password);
        open(MainActivity.class, next(bind));
        assertEquals("true", BaseApplication.getACache().getAsString("login_flag"));

        tap(login, R.id.wechat_login);
        // The identity is now tied to the account made while binding, so the same tap goes
        // straight home.
        open(MainActivity.class, next(login));
    }

    @Test
    public void agreementLinkOpensTheAgreementPage() throws Exception {
        UserRegisterActivity register = Robolectric.buildActivity(UserRegisterActivity.class).setup().get();
        tap(register, R.id.user_xie);
        AgreementWebview page = open(AgreementWebview.class, next(register));
        WebView web = page.findViewById(R.id.webview);
        // The page must load exactly the agreement address, so any change to the URL breaks this
        // test.
        assertEquals("https://app.sslod.bjweishikeji.com/app/#/info", shadowOf(web).getLastLoadedUrl());
    }
}
