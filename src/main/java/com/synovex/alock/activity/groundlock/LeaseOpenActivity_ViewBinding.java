/*
 * Connects LeaseOpenActivity's annotated fields and its onclick handler to the views of its
 * layout. The constructor finds each id under the given root view (the window's decor view in the
 * one-argument form), stores the views in the activity's fields, and gives the five clickable ids
 * a DebouncingOnClickListener that forwards to onclick. The clickable views are also kept here so
 * unbind can detach their listeners; unbind clears everything and may run only once.
 */
package com.synovex.alock.activity.groundlock;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.synovex.alock.R;

public class LeaseOpenActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind; null afterwards marks the bindings as cleared.
     */
    private LeaseOpenActivity target;

    /**
     * Kept only so unbind can detach the listener from the iv_switch_lease view; the four fields
     * below serve the same purpose for their views.
     */
    private View view2131296681;

    private View view2131297338;

    private View view2131297268;

    private View view2131297334;

    private View view2131297391;

    @UiThread
    public LeaseOpenActivity_ViewBinding(LeaseOpenActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LeaseOpenActivity_ViewBinding(final LeaseOpenActivity target, View source) {
        this.target = target;

        View view;
        // The "required" lookups throw when an id is missing from the layout, using the
        // description string to name the field or method involved.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        // iv_switch_lease is both a field and a click target, so it is found once, cast for the
        // field, and kept for listener removal.
        view = Utils.findRequiredView(source, R.id.iv_switch_lease, "field 'ivSwitchLease' and method 'onclick'");
        target.ivSwitchLease = Utils.castView(view, R.id.iv_switch_lease, "field 'ivSwitchLease'", ImageView.class);
        view2131296681 = view;
        // All five listeners forward to the same onclick, which dispatches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        target.etLeaseRent = Utils.findRequiredViewAsType(source, R.id.et_lease_rent, "field 'etLeaseRent'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_lease_open_to, "field 'tvLeaseOpenTo' and method 'onclick'");
        target.tvLeaseOpenTo = Utils.castView(view, R.id.tv_lease_open_to, "field 'tvLeaseOpenTo'", TextView.class);
        view2131297338 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        target.tvLeasePercent = Utils.findRequiredViewAsType(source, R.id.tv_lease_percent, "field 'tvLeasePercent'", TextView.class);
        target.tvContactOrLeaseOverDueRule = Utils.findRequiredViewAsType(source, R.id.tv_contact_or_lease_over_due_rule, "field 'tvContactOrLeaseOverDueRule'", TextView.class);
        target.rlOpenLeaseItems = Utils.findRequiredViewAsType(source, R.id.rl_open_lease_items, "field 'rlOpenLeaseItems'", RelativeLayout.class);
        // tv_back, tv_lease_doubt and tv_open have only click handlers, so they are looked up
        // without a cast and not stored in the activity.
        view = Utils.findRequiredView(source, R.id.tv_back, "method 'onclick'");
        view2131297268 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_lease_doubt, "method 'onclick'");
        view2131297334 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_open, "method 'onclick'");
        view2131297391 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LeaseOpenActivity target = this.target;
        // A second call fails at once instead of touching fields that are already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.ivSwitchLease = null;
        target.etLeaseRent = null;
        target.tvLeaseOpenTo = null;
        target.tvLeasePercent = null;
        target.tvContactOrLeaseOverDueRule = null;
        target.rlOpenLeaseItems = null;

        // Listeners are detached before the references are dropped, so the views no longer reach
        // the activity through the anonymous listeners.
        view2131296681.setOnClickListener(null);
        view2131296681 = null;
        view2131297338.setOnClickListener(null);
        view2131297338 = null;
        view2131297268.setOnClickListener(null);
        view2131297268 = null;
        view2131297334.setOnClickListener(null);
        view2131297334 = null;
        view2131297391.setOnClickListener(null);
        view2131297391 = null;
    }
}
