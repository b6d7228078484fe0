package com.synovex.alock;

import android.support.v4.content.FileProvider;

import com.alipay.sdk.app.PayTask;
import com.aliyun.demo.recorder.AliyunVideoRecorder;
import com.facebook.soloader.SoLoader;
import com.skateboard.zxinglib.CaptureActivity;
import com.umeng.socialize.UMShareAPI;

import org.simple.eventbus.EventBus;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Map;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Robolectric boots this in place of MyApp (its Test* naming rule): Fresco's SoLoader finds no native library
 * folder here, so it is put in test mode first. Statics outlive a test in the shared sandbox, so each test's app
 * starts them afresh: the bus's subscribers (earlier tests' screens), ButterKnife's click gate (re-opened by a
 * posted task a test's end drops), FileProvider's roots (an earlier test's files folder) and the stand-ins' hooks.
 */
public class TestMyApp extends MyApp {
    @Override
    public void onCreate() {
        // Must run before super.onCreate, which starts Fresco and so SoLoader; outside test mode
        // SoLoader looks for native library folders that don't exist here.
        SoLoader.setInTestMode();
        try {
            ((Collection<?>) field(EventBus.class, "subscribers").get(EventBus.getDefault())).clear();
            // A false left by an earlier test's tap would make this test's first tap be dropped.
            field(DebouncingOnClickListener.class, "enabled").setBoolean(null, true);
            ((Map<?, ?>) field(FileProvider.class, "sCache").get(null)).clear();
        } catch (ReflectiveOperationException e) {
            // A renamed field fails every test at start-up instead of letting state carry over
            // unseen.
            throw new IllegalStateException(e);
        }
        // null means no installed user, so the WeChat button shows the install toast until a test
        // sets one.
        UMShareAPI.setInstalledUser(null);
        PayTask.setNextPayment(null);
        CaptureActivity.setNextText(null);
        AliyunVideoRecorder.sampleClip = null;
        // Runs last, so the app starts on the statics cleared above.
        super.onCreate();
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
