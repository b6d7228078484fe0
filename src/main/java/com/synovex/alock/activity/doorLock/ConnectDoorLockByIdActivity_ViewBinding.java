/*
 * Binds etId and btConnect in ConnectDoorLockByIdActivity and sends clicks on the confirm and back
 * views to clickView through debouncing listeners. unbind clears both fields and both listeners,
 * and throws if it is called a second time.
 */
package com.synovex.alock.activity.doorLock;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.synovex.alock.R;
import com.synovex.alock.widget.FixedCursorEditText;

public class ConnectDoorLockByIdActivity_ViewBinding implements Unbinder {
    private ConnectDoorLockByIdActivity target;

    /**
     * These fields keep the confirm and back views so that unbind can remove their listeners.
     */
    private View view2131296438;
    private View view2131296622;

    @UiThread
    public ConnectDoorLockByIdActivity_ViewBinding(ConnectDoorLockByIdActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ConnectDoorLockByIdActivity_ViewBinding(final ConnectDoorLockByIdActivity target, View source) {
        this.target = target;

        View view;
        // The input must be a FixedCursorEditText, because the cast checks that type.
        target.etId = Utils.findRequiredViewAsType(source, R.id.input_et_name, "field 'etId'", FixedCursorEditText.class);
        view = Utils.findRequiredView(source, R.id.bt_confirm, "field 'btConnect' and method 'clickView'");
        target.btConnect = Utils.castView(view, R.id.bt_confirm, "field 'btConnect'", TextView.class);
        view2131296438 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.clickView(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'clickView'");
        view2131296622 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.clickView(p0);
            }
        });
    }

    @CallSuper
    public void unbind() {
        ConnectDoorLockByIdActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etId = null;
        target.btConnect = null;

        view2131296438.setOnClickListener(null);
        view2131296438 = null;
        view2131296622.setOnClickListener(null);
        view2131296622 = null;
    }
}
