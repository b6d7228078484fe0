package com.synovex.alock;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.zhy.http.okhttp.OkHttpUtils;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Runs the main looper until a condition holds: server replies arrive there from okhttp's threads.
 */
public final class Waits {
    private Waits() {
    }

    public static void until(Callable<Boolean> condition) throws Exception {
        // The deadline is in wall time, because replies come from real okhttp threads, not the
        // looper's clock.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling before each check lets replies already posted count. The condition is checked
            // once more after the deadline passes.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in 10 s");
            }
            // Sleeping gives okhttp's threads time to deliver before the next idle.
            Thread.sleep(10);
        }
    }

    /** Waits until every server call in flight has been answered and its reply handled. */
    public static void answered() throws Exception {
        // A count of zero can still leave the reply's callback posted but not run; the idle below
        // runs it.
        until(() -> OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps v once 600 ms of app time have run: screens drop a tap within 500 ms of the last (isFast), ButterKnife until its queue runs. */
    public static boolean tap(View v) {
        // idleFor moves the looper's clock rather than waiting in real time, so the 600 ms cost
        // nothing. It also runs ButterKnife's posted task that re-opens taps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return v.performClick();
    }

    public static boolean tap(Activity activity, int id) {
        return tap(activity.findViewById(id));
    }

    /** Lets replies in flight arrive for millis, running the main looper. */
    public static void idleFor(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        // Keeps the main looper running while real time passes, so replies arriving meanwhile are
        // handled.
        until(() -> System.currentTimeMillis() >= end);
    }
}
