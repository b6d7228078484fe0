/*
 * Binds twenty fields of LeaseFirstActivity to views looked up by id, and attaches click listeners
 * to nine views. Every listener forwards the tapped view to the activity's onclick. The
 * constructor keeps each clickable view in its own field. unbind() nulls the activity's fields,
 * then detaches and drops those views, and it may succeed only once per binding. The back and
 * scroll-title views are bound as fields only here and receive no listener from this class.
 */
package com.synovex.alock.activity.groundlock;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.synovex.alock.R;
import com.synovex.alock.widget.MyScrollView;

/**
 * Wires the views and click handlers of LeaseFirstActivity to activity_lease_first.
 */
public class LeaseFirstActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind(). A null value means the binding has been
     * released.
     */
    private LeaseFirstActivity target;

    /**
     * Nine fields follow, one per clickable view, so that unbind() can detach each listener. The
     * locate icon and the lease-doubt link have no activity field, so they are reachable only
     * through these fields.
     */
    private View view2131296628;

    private View view2131296635;

    private View view2131296634;

    private View view2131297401;

    private View view2131296638;

    private View view2131297338;

    private View view2131297391;

    private View view2131296660;

    private View view2131297334;

    @UiThread
    public LeaseFirstActivity_ViewBinding(LeaseFirstActivity target) {
        // Searches the whole window from its decor view. The content view must be set before this
        // runs, or the required lookups throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LeaseFirstActivity_ViewBinding(final LeaseFirstActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws, naming the quoted field, if the id is missing or the view
        // is not of the requested type.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.etDeviceName = Utils.findRequiredViewAsType(source, R.id.et_device_name, "field 'etDeviceName'", EditText.class);
        // Each input (device name, building, parking number, rent) is followed by a clear icon
        // bound as both a field and a click target. The icons all go to the same onclick, so the
        // activity has to tell them apart by view id.
        view = Utils.findRequiredView(source, R.id.iv_clear_device_name, "field 'ivClearDeviceName' and method 'onclick'");
        target.ivClearDeviceName = Utils.castView(view, R.id.iv_clear_device_name, "field 'ivClearDeviceName'", ImageView.class);
        view2131296628 = view;
        // DebouncingOnClickListener lets one tap through and drops taps on any debounced view
        // until its posted re-enable runs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        target.etParkingBuilding = Utils.findRequiredViewAsType(source, R.id.et_parking_building, "field 'etParkingBuilding'", EditText.class);
        view = Utils.findRequiredView(source, R.id.iv_clear_parking_building, "field 'ivClearParkingBuilding' and method 'onclick'");
        target.ivClearParkingBuilding = Utils.castView(view, R.id.iv_clear_parking_building, "field 'ivClearParkingBuilding'", ImageView.class);
        view2131296635 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        target.etParkingNo = Utils.findRequiredViewAsType(source, R.id.et_parking_no, "field 'etParkingNo'", EditText.class);
        // The id and field keep the spelling "paarking". Any rename must change both the layout id
        // and the activity field together.
        view = Utils.findRequiredView(source, R.id.iv_clear_paarking_no, "field 'ivClearPaarkingNo' and method 'onclick'");
        target.ivClearPaarkingNo = Utils.castView(view, R.id.iv_clear_paarking_no, "field 'ivClearPaarkingNo'", ImageView.class);
        view2131296634 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        // The floor is chosen by tapping a TextView rather than typed, so it is bound as a click
        // target as well as a field.
        view = Utils.findRequiredView(source, R.id.tv_parking_floor, "field 'tvParkingFloor' and method 'onclick'");
        target.tvParkingFloor = Utils.castView(view, R.id.tv_parking_floor, "field 'tvParkingFloor'", TextView.class);
        view2131297401 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        target.tvParkingAddress = Utils.findRequiredViewAsType(source, R.id.tv_parking_address, "field 'tvParkingAddress'", TextView.class);
        target.etLeaseRent = Utils.findRequiredViewAsType(source, R.id.et_lease_rent, "field 'etLeaseRent'", EditText.class);
        view = Utils.findRequiredView(source, R.id.iv_clear_rent, "field 'ivClearRent' and method 'onclick'");
        target.ivClearRent = Utils.castView(view, R.id.iv_clear_rent, "field 'ivClearRent'", ImageView.class);
        view2131296638 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        // Like the floor, the lease-open-to value is a tapped TextView that also reports clicks to
        // onclick.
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
        view = Utils.findRequiredView(source, R.id.tv_open, "field 'tvOpen' and method 'onclick'");
        target.tvOpen = Utils.castView(view, R.id.tv_open, "field 'tvOpen'", TextView.class);
        view2131297391 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        target.ivRefresh = Utils.findRequiredViewAsType(source, R.id.iv_refresh, "field 'ivRefresh'", ImageView.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", MyScrollView.class);
        target.llScrollActionBar = Utils.findRequiredViewAsType(source, R.id.ll_scroll_action_bar, "field 'llScrollActionBar'", LinearLayout.class);
        // Bound as a field only: no listener is set on the back view here, unlike the scroll title
        // in the other lease screens.
        target.tvBack = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'tvBack'", TextView.class);
        target.tvScrollTitle = Utils.findRequiredViewAsType(source, R.id.tv_scroll_title, "field 'tvScrollTitle'", TextView.class);
        // Click-only binding with no activity field: only this class keeps the view, and only to
        // detach its listener later.
        view = Utils.findRequiredView(source, R.id.iv_locate, "method 'onclick'");
        view2131296660 = view;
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
    }

    @Override
    @CallSuper
    public void unbind() {
        LeaseFirstActivity target = this.target;
        // A second unbind() throws, since the first call left target null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so the binding counts as released even if a later step throws.
        this.target = null;

        // After this, the activity's view fields are null. Code in the activity that reads them
        // after unbind() must cope with null.
        target.tvTitle = null;
        target.etDeviceName = null;
        target.ivClearDeviceName = null;
        target.etParkingBuilding = null;
        target.ivClearParkingBuilding = null;
        target.etParkingNo = null;
        target.ivClearPaarkingNo = null;
        target.tvParkingFloor = null;
        target.tvParkingAddress = null;
        target.etLeaseRent = null;
        target.ivClearRent = null;
        target.tvLeaseOpenTo = null;
        target.tvLeasePercent = null;
        target.tvContactOrLeaseOverDueRule = null;
        target.tvOpen = null;
        target.ivRefresh = null;
        target.scrollView = null;
        target.llScrollActionBar = null;
        target.tvBack = null;
        target.tvScrollTitle = null;

        // Removing each listener drops the chain from the view through the listener to the
        // activity, and nulling the field drops this class's own reference.
        view2131296628.setOnClickListener(null);
        view2131296628 = null;
        view2131296635.setOnClickListener(null);
        view2131296635 = null;
        view2131296634.setOnClickListener(null);
        view2131296634 = null;
        view2131297401.setOnClickListener(null);
        view2131297401 = null;
        view2131296638.setOnClickListener(null);
        view2131296638 = null;
        view2131297338.setOnClickListener(null);
        view2131297338 = null;
        view2131297391.setOnClickListener(null);
        view2131297391 = null;
        view2131296660.setOnClickListener(null);
        view2131296660 = null;
        view2131297334.setOnClickListener(null);
        view2131297334 = null;
    }
}
