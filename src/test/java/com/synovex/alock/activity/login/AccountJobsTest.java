package com.synovex.alock.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bj.baselibrary.base.BaseApplication;
import com.synovex.alock.R;
import com.synovex.alock.TestServer;
import com.synovex.alock.Waits;
import com.synovex.alock.activity.MainActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The account jobs from the app's start, through the sign-in screen and the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.start();
        String code = TestServer.post(null, "tordero.user.verificationcode.send", "target", "13900000002")
                .getAsJsonObject("string_result_response").get("string_result").getAsString();
        TestServer.post(null, "tordero.user.mobilephone.register", "phone", "13900000002", "code", code,
                "password", "secret1", "sync_login", "false");
    }

    @AfterClass
    public static void stopServer() {
        TestServer.stop();
    }

    private static UserLoginActivity typePassword(String phone, String password) {
        UserLoginActivity activity = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.user_phone)).setText(phone);
        ((EditText) activity.findViewById(R.id.user_pwd)).setText(password);
        activity.findViewById(R.id.user_login).performClick();
        return activity;
    }

    @Test
    public void signInWithPasswordCachesTheSessionAndGoesHome() throws Exception {
        UserLoginActivity activity = typePassword("13900000002", "secret1");
        Waits.until(() -> shadowOf(activity).getNextStartedActivity() != null
                || BaseApplication.getACache().getAsString("token_id") != null);
        Waits.idleFor(200);
        assertTrue(BaseApplication.getACache().getAsString("token_id").length() > 0);
        assertEquals("true", BaseApplication.getACache().getAsString("login_flag"));

        // A restart with the cached session forwards from the sign-in screen to home.
        UserLoginActivity again = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        Intent next = shadowOf(again).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void wrongPasswordShowsTheErrorAndShortOneSendsNothing() throws Exception {
        UserLoginActivity activity = typePassword("13900000002", "wrong-1");
        TextView error = activity.findViewById(R.id.tv_phone_error);
        Waits.until(() -> error.getText().toString().equals(activity.getString(R.string.user_login_error)));
        assertEquals(View.VISIBLE, error.getVisibility());

        UserLoginActivity shortOne = typePassword("13900000002", "123");
        TextView shortError = shortOne.findViewById(R.id.tv_phone_error);
        assertEquals("*登录密码为6~12位请重输入", shortError.getText().toString());
        assertEquals(null, BaseApplication.getACache().getAsString("token_id"));
    }
}
