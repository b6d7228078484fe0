/*
 * Binds twenty fields of LeaseDetailActivity to views looked up by id, and attaches click
 * listeners to nine views that forward the tapped view to the activity. The constructor fills the
 * fields and keeps each clickable view in a field of its own. unbind() later nulls the activity's
 * fields and detaches those listeners, and it may succeed only once per binding. Cancel order,
 * Alipay and WeChat Pay go to onClick; every other clickable view goes to onclick.
 */
package com.synovex.alock.activity.groundlock;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.synovex.alock.R;
import com.synovex.alock.widget.MyScrollView;

/**
 * Wires the views and click handlers of LeaseDetailActivity to activity_start_lease: the lease
 * buttons go to onclick, the pay buttons to onClick.
 */
public class LeaseDetailActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind(). A null value here marks the binding as already released.
     */
    private LeaseDetailActivity target;

    /**
     * Each of the nine view fields keeps one clickable view so that unbind() can detach its
     * listener. Six of those views (navigation, back, the two doubt links and the two pay buttons)
     * have no field in the activity, so these fields are the only references kept to them.
     */
    private View view2131297329;

    private View view2131297426;

    private View view2131297275;

    private View view2131296664;

    private View view2131297268;

    private View view2131297334;

    private View view2131297293;

    private View view2131297259;

    private View view2131297448;

    @UiThread
    public LeaseDetailActivity_ViewBinding(LeaseDetailActivity target) {
        // Uses the window's decor view as the search root, so ids anywhere in the activity's
        // window are found. The content view must already be set, or the required lookups below
        // fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LeaseDetailActivity_ViewBinding(final LeaseDetailActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent or the view has another type, and uses
        // the quoted text to name the field in the message.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvParkingBuilding = Utils.findRequiredViewAsType(source, R.id.tv_parking_building, "field 'tvParkingBuilding'", TextView.class);
        target.tvParkingFloorAndNo = Utils.findRequiredViewAsType(source, R.id.tv_parking_floor_and_no, "field 'tvParkingFloorAndNo'", TextView.class);
        target.tvParkingAddress = Utils.findRequiredViewAsType(source, R.id.tv_parking_address, "field 'tvParkingAddress'", TextView.class);
        target.tvParkingDistance = Utils.findRequiredViewAsType(source, R.id.tv_parking_distance, "field 'tvParkingDistance'", TextView.class);
        target.tvLeaseEndTime = Utils.findRequiredViewAsType(source, R.id.tv_lease_end_time, "field 'tvLeaseEndTime'", TextView.class);
        target.tvLeaseUnitPrice = Utils.findRequiredViewAsType(source, R.id.tv_lease_unit_price, "field 'tvLeaseUnitPrice'", TextView.class);
        target.tvLeaseOverDueUnitPrice = Utils.findRequiredViewAsType(source, R.id.tv_lease_over_due_unit_price, "field 'tvLeaseOverDueUnitPrice'", TextView.class);
        target.tvPayDeposit = Utils.findRequiredViewAsType(source, R.id.tv_pay_deposit, "field 'tvPayDeposit'", TextView.class);
        target.tvLeaseTime = Utils.findRequiredViewAsType(source, R.id.tv_lease_time, "field 'tvLeaseTime'", TextView.class);
        // For a view that is both a field and a click target, the view is looked up once, cast for
        // the field, stored for unbinding, and then given its listener.
        view = Utils.findRequiredView(source, R.id.tv_lease, "field 'tvLease' and method 'onclick'");
        target.tvLease = Utils.castView(view, R.id.tv_lease, "field 'tvLease'", TextView.class);
        view2131297329 = view;
        // ButterKnife's DebouncingOnClickListener ignores taps on any debounced view until a
        // re-enable it posts has run, so a quick double tap reaches the activity once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_sub_title, "field 'tvSubTitle'", TextView.class);
        target.llScrollActionBar = Utils.findRequiredViewAsType(source, R.id.ll_scroll_action_bar, "field 'llScrollActionBar'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_scroll_title, "field 'tvScrollTitle' and method 'onclick'");
        target.tvScrollTitle = Utils.castView(view, R.id.tv_scroll_title, "field 'tvScrollTitle'", TextView.class);
        view2131297426 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", MyScrollView.class);
        target.tvOrderMoney = Utils.findRequiredViewAsType(source, R.id.tv_order_money, "field 'tvOrderMoney'", TextView.class);
        target.llGeneratePayOrder = Utils.findRequiredViewAsType(source, R.id.ll_generate_pay_order, "field 'llGeneratePayOrder'", LinearLayout.class);
        // The cancel-order button forwards to onClick (capital C), the same method as the two pay
        // buttons, not to onclick.
        view = Utils.findRequiredView(source, R.id.tv_cancel_order, "field 'tvCancelOrder' and method 'onClick'");
        target.tvCancelOrder = Utils.castView(view, R.id.tv_cancel_order, "field 'tvCancelOrder'", TextView.class);
        view2131297275 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.ivRefresh = Utils.findRequiredViewAsType(source, R.id.iv_refresh, "field 'ivRefresh'", ImageView.class);
        target.tvOrderIntervalTime = Utils.findRequiredViewAsType(source, R.id.tv_order_interval_time, "field 'tvOrderIntervalTime'", TextView.class);
        // Click-only binding: the activity has no field for this view, and the listener is the
        // only thing attached to it.
        view = Utils.findRequiredView(source, R.id.iv_navigation, "method 'onclick'");
        view2131296664 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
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
        view = Utils.findRequiredView(source, R.id.tv_deposit_doubt, "method 'onclick'");
        view2131297293 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        // The two pay buttons share onClick. It receives the tapped view, so they can be told
        // apart by its id.
        view = Utils.findRequiredView(source, R.id.tv_alipay, "method 'onClick'");
        view2131297259 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_wxpay, "method 'onClick'");
        view2131297448 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LeaseDetailActivity target = this.target;
        // A second call throws, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before anything else, so the binding counts as released even if a later step
        // throws.
        this.target = null;

        // Nulling the activity's fields drops its references to the view tree. Activity code that
        // reads these fields after unbind() gets null.
        target.tvTitle = null;
        target.tvParkingBuilding = null;
        target.tvParkingFloorAndNo = null;
        target.tvParkingAddress = null;
        target.tvParkingDistance = null;
        target.tvLeaseEndTime = null;
        target.tvLeaseUnitPrice = null;
        target.tvLeaseOverDueUnitPrice = null;
        target.tvPayDeposit = null;
        target.tvLeaseTime = null;
        target.tvLease = null;
        target.tvSubTitle = null;
        target.llScrollActionBar = null;
        target.tvScrollTitle = null;
        target.scrollView = null;
        target.tvOrderMoney = null;
        target.llGeneratePayOrder = null;
        target.tvCancelOrder = null;
        target.ivRefresh = null;
        target.tvOrderIntervalTime = null;

        // Detaching each listener removes the link from the view to the listener and, through it,
        // to the activity. The view field is then nulled as well.
        view2131297329.setOnClickListener(null);
        view2131297329 = null;
        view2131297426.setOnClickListener(null);
        view2131297426 = null;
        view2131297275.setOnClickListener(null);
        view2131297275 = null;
        view2131296664.setOnClickListener(null);
        view2131296664 = null;
        view2131297268.setOnClickListener(null);
        view2131297268 = null;
        view2131297334.setOnClickListener(null);
        view2131297334 = null;
        view2131297293.setOnClickListener(null);
        view2131297293 = null;
        view2131297259.setOnClickListener(null);
        view2131297259 = null;
        view2131297448.setOnClickListener(null);
        view2131297448 = null;
    }
}
