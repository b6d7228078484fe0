// Stand-in for the event bus RongCloud's kit carries changes on: posts reach the listeners on the main thread.
package io.rong.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Posts reach Listener objects later on the main thread, even posts made on it.
 */
public class EventBus {
    private static final EventBus DEFAULT = new EventBus();
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public interface Listener {
        void onEvent(Object event);
    }

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public void register(Listener listener) {
        listeners.add(listener);
    }

    public void unregister(Listener listener) {
        listeners.remove(listener);
    }

    public void post(final Object event) {
        main.post(() -> {
            for (Listener l : listeners) {
                l.onEvent(event);
            }
        });
    }
}
