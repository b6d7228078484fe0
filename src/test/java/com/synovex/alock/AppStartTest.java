/*
 * Boots the app into its launcher screen against a local test server. It checks that this is the
 * sign-in screen, with phone and password fields and four expected labels. It then renders the
 * whole window at 1080×1920 into a PNG file. The on-screen texts are gathered by walking the
 * visible view tree, and they are both printed and asserted on.
 */
package com.synovex.alock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synovex.alock.activity.login.UserLoginActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's start: MyApp and the launcher screen, with the stand-in server. Also the README's start command:
 * it prints the texts on screen and writes target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {
    @BeforeClass
    public static void startServer() throws Exception {
        // Runs once for the class, before any activity is built, because starting the server sets
        // the system property that the app takes its server URL from.
        TestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        TestServer.stop();
    }

    @Test
    public void startsToTheSignInScreen() throws Exception {
        // setup() runs create, start and resume, so the views are inflated and visible before they
        // are read.
        UserLoginActivity activity = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("On screen: " + texts);

        // TestMyApp, which the test runner boots, extends MyApp, so this check passes under the
        // test runner too.
        assertTrue(activity.getApplication() instanceof MyApp);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.user_phone).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.user_pwd).getVisibility());
        assertTrue(texts.contains("登录"));
        assertTrue(texts.contains("注册新用户"));
        assertTrue(texts.contains("忘记密码"));
        assertTrue(texts.contains("微信登录"));

        // Measuring and laying out with exact specs fixes the size the bitmap is drawn at,
        // whatever size the window had before.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative, so the file lands in a target folder under the working directory;
        // FileOutputStream throws if that folder does not exist.
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + png.getAbsolutePath());
    }

    private static void collectTexts(View view, List<String> texts) {
        // A view that is not VISIBLE is skipped together with its whole subtree, so the list holds
        // only texts a user could see.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out, so blank fields add nothing to the list.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
