/*
 * Connects ConnectDoorLockActivity's annotated fields and its onViewClick handler to views in a
 * layout, and undoes that on unbind. Each required id is looked up under the source view, which is
 * the window's decor view by default. Four clickable views forward clicks through
 * DebouncingOnClickListener to onViewClick and are kept in fields so unbind can detach them.
 * unbind clears the activity's view fields and those listeners, and a second call throws
 * IllegalStateException.
 */
package com.synovex.alock.activity.doorLock;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.synovex.alock.R;

public class ConnectDoorLockActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which then treats the null as proof that bindings were already
     * cleared.
     */
    private ConnectDoorLockActivity target;

    /**
     * These four fields keep the clear, connect, back and location views so that unbind can remove
     * their click listeners.
     */
    private View view2131296627;
    private View view2131297282;
    private View view2131296622;
    private View view2131297105;

    @UiThread
    public ConnectDoorLockActivity_ViewBinding(ConnectDoorLockActivity target) {
        // The one-argument form searches the whole window by using its decor view as the root.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ConnectDoorLockActivity_ViewBinding(final ConnectDoorLockActivity target, View source) {
        this.target = target;

        View view;
        // The lookup fails with the given description when the id is absent from the layout, so
        // renaming a layout id breaks binding at startup.
        view = Utils.findRequiredView(source, R.id.iv_clear, "field 'mIvClear' and method 'onViewClick'");
        target.mIvClear = Utils.castView(view, R.id.iv_clear, "field 'mIvClear'", ImageView.class);
        view2131296627 = view;
        // The debouncing listener suppresses rapid repeated clicks before forwarding the view to
        // onViewClick, which switches on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        target.mEtName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'mEtName'", EditText.class);
        target.mEtPassWord = Utils.findRequiredViewAsType(source, R.id.tv_password, "field 'mEtPassWord'", EditText.class);
        target.mTvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'mTvLocation'", TextView.class);
        target.mTvId = Utils.findRequiredViewAsType(source, R.id.tv_lock_id, "field 'mTvId'", TextView.class);
        target.mBtRefresh = Utils.findRequiredViewAsType(source, R.id.tv_refresh, "field 'mBtRefresh'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_con_door_lock, "field 'mBtCon' and method 'onViewClick'");
        target.mBtCon = Utils.castView(view, R.id.tv_con_door_lock, "field 'mBtCon'", TextView.class);
        view2131297282 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        target.mIvLoading = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'mIvLoading'", ImageView.class);
        // Back and location are bound only for clicks; the activity has no field for them.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClick'");
        view2131296622 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_location, "method 'onViewClick'");
        view2131297105 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
    }

    @CallSuper
    public void unbind() {
        ConnectDoorLockActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvClear = null;
        target.mEtName = null;
        target.mEtPassWord = null;
        target.mTvLocation = null;
        target.mTvId = null;
        target.mBtRefresh = null;
        target.mBtCon = null;
        target.mIvLoading = null;

        // Removing the listeners drops their references to the activity along with the view
        // references.
        view2131296627.setOnClickListener(null);
        view2131296627 = null;
        view2131297282.setOnClickListener(null);
        view2131297282 = null;
        view2131296622.setOnClickListener(null);
        view2131296622 = null;
        view2131297105.setOnClickListener(null);
        view2131297105 = null;
    }
}
