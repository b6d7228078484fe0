/*
 * Binds fifty fields of LeaseOrderDetailActivity to views looked up by id, and attaches click
 * listeners to nine views. Every listener forwards the tapped view to the activity's onclick. The
 * constructor stores each clickable view in its own field. unbind() nulls all fifty activity
 * fields and then detaches and drops the nine clickable views, and it may succeed only once per
 * binding. Lookups go through the given root view, and every one of them is required, so the
 * layout must contain each id.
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
 * Wires the views and click handlers of LeaseOrderDetailActivity to activity_lease_detail.
 */
public class LeaseOrderDetailActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind(). A null value marks the binding as released
     * and makes a second unbind() throw.
     */
    private LeaseOrderDetailActivity target;

    /**
     * One field per clickable view, nine in all, kept only so that unbind() can detach the
     * listeners. Four of them (the two doubt links, the finish-lease view and the connect view)
     * have no field in the activity.
     */
    private View view2131297426;

    private View view2131297339;

    private View view2131297286;

    private View view2131297268;

    private View view2131297279;

    private View view2131297334;

    private View view2131297367;

    private View view2131297314;

    private View view2131297284;

    @UiThread
    public LeaseOrderDetailActivity_ViewBinding(LeaseOrderDetailActivity target) {
        // Uses the decor view of the activity's window as the lookup root. The content view must
        // be set first, or the required lookups throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LeaseOrderDetailActivity_ViewBinding(final LeaseOrderDetailActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws, with the quoted text naming the field, if the id is absent
        // or the view is of another type.
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", MyScrollView.class);
        target.llScrollActionBar = Utils.findRequiredViewAsType(source, R.id.ll_scroll_action_bar, "field 'llScrollActionBar'", LinearLayout.class);
        // The scroll title is both a field and a click target. One lookup serves the field cast,
        // the stored view and the listener.
        view = Utils.findRequiredView(source, R.id.tv_scroll_title, "field 'tvScrollTitle' and method 'onclick'");
        target.tvScrollTitle = Utils.castView(view, R.id.tv_scroll_title, "field 'tvScrollTitle'", TextView.class);
        view2131297426 = view;
        // DebouncingOnClickListener passes one tap and ignores taps on any debounced view until
        // its posted re-enable has run.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        // Separate containers for the waiting and leasing states are bound here. Their visibility
        // is set by the activity, not by this class.
        target.llLeaseWaiting = Utils.findRequiredViewAsType(source, R.id.ll_lease_waiting, "field 'llLeaseWaiting'", LinearLayout.class);
        target.llLeasing = Utils.findRequiredViewAsType(source, R.id.ll_leasing, "field 'llLeasing'", LinearLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_sub_title, "field 'tvSubTitle'", TextView.class);
        target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'tvDeviceName'", TextView.class);
        target.tvParkingBuilding = Utils.findRequiredViewAsType(source, R.id.tv_parking_building, "field 'tvParkingBuilding'", TextView.class);
        target.tvParkingNoAndFloor = Utils.findRequiredViewAsType(source, R.id.tv_parking_no_and_floor, "field 'tvParkingNoAndFloor'", TextView.class);
        target.tvParkingAddress = Utils.findRequiredViewAsType(source, R.id.tv_parking_address, "field 'tvParkingAddress'", TextView.class);
        target.tvLeaseTime = Utils.findRequiredViewAsType(source, R.id.tv_lease_time, "field 'tvLeaseTime'", TextView.class);
        target.tvLeaseEndTime = Utils.findRequiredViewAsType(source, R.id.tv_lease_end_time, "field 'tvLeaseEndTime'", TextView.class);
        target.tvLeaseUnitPrice = Utils.findRequiredViewAsType(source, R.id.tv_lease_unit_price, "field 'tvLeaseUnitPrice'", TextView.class);
        target.tvLeaseOverDueUnitPrice = Utils.findRequiredViewAsType(source, R.id.tv_lease_over_due_unit_price, "field 'tvLeaseOverDueUnitPrice'", TextView.class);
        // The tvLeasing*, tvLease* and tvLeased* fields have similar names but are distinct fields
        // bound to distinct ids. Moving one id to another field changes which text the activity
        // writes where.
        target.tvLeasingOrderId = Utils.findRequiredViewAsType(source, R.id.tv_leasing_order_id, "field 'tvLeasingOrderId'", TextView.class);
        target.tvLeaseAllowEndTime = Utils.findRequiredViewAsType(source, R.id.tv_lease_allow_end_time, "field 'tvLeaseAllowEndTime'", TextView.class);
        target.tvLeaseOrderUnitPrice = Utils.findRequiredViewAsType(source, R.id.tv_lease_order_unit_price, "field 'tvLeaseOrderUnitPrice'", TextView.class);
        target.tvLeaseRestOfTime = Utils.findRequiredViewAsType(source, R.id.tv_lease_rest_of_time, "field 'tvLeaseRestOfTime'", TextView.class);
        target.tvLeaseStartTime = Utils.findRequiredViewAsType(source, R.id.tv_lease_start_time, "field 'tvLeaseStartTime'", TextView.class);
        target.tvLeaseTotalTime = Utils.findRequiredViewAsType(source, R.id.tv_lease_total_time, "field 'tvLeaseTotalTime'", TextView.class);
        // The order-detail text is also a click target and reports to the same onclick as the
        // other eight views.
        view = Utils.findRequiredView(source, R.id.tv_lease_order_detail, "field 'tvLeaseOrderDetail' and method 'onclick'");
        target.tvLeaseOrderDetail = Utils.castView(view, R.id.tv_lease_order_detail, "field 'tvLeaseOrderDetail'", TextView.class);
        view2131297339 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        target.llLeaseOrder = Utils.findRequiredViewAsType(source, R.id.ll_lease_order, "field 'llLeaseOrder'", LinearLayout.class);
        target.llLeasingOverDueUnitPrice = Utils.findRequiredViewAsType(source, R.id.ll_leasing_over_due_unit_price, "field 'llLeasingOverDueUnitPrice'", LinearLayout.class);
        target.llLeasingPayPrice = Utils.findRequiredViewAsType(source, R.id.ll_leasing_pay_price, "field 'llLeasingPayPrice'", LinearLayout.class);
        target.tvLeasingOverDueUnitPrice = Utils.findRequiredViewAsType(source, R.id.tv_leasing_over_due_unit_price, "field 'tvLeasingOverDueUnitPrice'", TextView.class);
        target.tvLeasingPayPrice = Utils.findRequiredViewAsType(source, R.id.tv_leasing_pay_price, "field 'tvLeasingPayPrice'", TextView.class);
        target.llLeaseHolder = Utils.findRequiredViewAsType(source, R.id.ll_lease_holder, "field 'llLeaseHolder'", LinearLayout.class);
        // This lookup uses findRequiredView without a type, so the field is a plain View and no
        // type check is made.
        target.viewLeaseHolderInfo = Utils.findRequiredView(source, R.id.view_lease_holder_info, "field 'viewLeaseHolderInfo'");
        target.llLeaseHolderInfo = Utils.findRequiredViewAsType(source, R.id.ll_lease_holder_info, "field 'llLeaseHolderInfo'", LinearLayout.class);
        target.tvLeaseholder = Utils.findRequiredViewAsType(source, R.id.tv_leaseholder, "field 'tvLeaseholder'", TextView.class);
        // The contact text is bound as a field and as a click target.
        view = Utils.findRequiredView(source, R.id.tv_contact, "field 'tvContact' and method 'onclick'");
        target.tvContact = Utils.castView(view, R.id.tv_contact, "field 'tvContact'", TextView.class);
        view2131297286 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        // The leased-state container and its eleven text fields are bound one after another. Each
        // is an independent required lookup, so the order of these lines does not matter.
        target.llLeased = Utils.findRequiredViewAsType(source, R.id.ll_leased, "field 'llLeased'", LinearLayout.class);
        target.tvLeasedIncome = Utils.findRequiredViewAsType(source, R.id.tv_leased_income, "field 'tvLeasedIncome'", TextView.class);
        target.tvLeasedOrderId = Utils.findRequiredViewAsType(source, R.id.tv_leased_order_id, "field 'tvLeasedOrderId'", TextView.class);
        target.tvLeasedStartTime = Utils.findRequiredViewAsType(source, R.id.tv_leased_start_time, "field 'tvLeasedStartTime'", TextView.class);
        target.tvLeasedTotalTime = Utils.findRequiredViewAsType(source, R.id.tv_leased_total_time, "field 'tvLeasedTotalTime'", TextView.class);
        target.tvLeasedOverDueTime = Utils.findRequiredViewAsType(source, R.id.tv_leased_over_due_time, "field 'tvLeasedOverDueTime'", TextView.class);
        target.tvLeasedUnitPrice = Utils.findRequiredViewAsType(source, R.id.tv_leased_unit_price, "field 'tvLeasedUnitPrice'", TextView.class);
        target.tvLeasedOverDueUnitPrice = Utils.findRequiredViewAsType(source, R.id.tv_leased_over_due_unit_price, "field 'tvLeasedOverDueUnitPrice'", TextView.class);
        target.tvLeasedPayPrice = Utils.findRequiredViewAsType(source, R.id.tv_leased_pay_price, "field 'tvLeasedPayPrice'", TextView.class);
        target.tvLeasedTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_leased_total_price, "field 'tvLeasedTotalPrice'", TextView.class);
        target.tvLeasedReturnPrice = Utils.findRequiredViewAsType(source, R.id.tv_leased_return_price, "field 'tvLeasedReturnPrice'", TextView.class);
        target.llConnect = Utils.findRequiredViewAsType(source, R.id.ll_connect, "field 'llConnect'", LinearLayout.class);
        target.ivConnecting = Utils.findRequiredViewAsType(source, R.id.iv_connecting, "field 'ivConnecting'", ImageView.class);
        // Unlike the lease-first screen, the back view here is both a field and a click target.
        view = Utils.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onclick'");
        target.tvBack = Utils.castView(view, R.id.tv_back, "field 'tvBack'", TextView.class);
        view2131297268 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        // The close view is bound as a field and as a click target sharing onclick.
        view = Utils.findRequiredView(source, R.id.tv_close, "field 'tvClose' and method 'onclick'");
        target.tvClose = Utils.castView(view, R.id.tv_close, "field 'tvClose'", TextView.class);
        view2131297279 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        target.llIncome = Utils.findRequiredViewAsType(source, R.id.ll_income, "field 'llIncome'", LinearLayout.class);
        target.tvConnectFail = Utils.findRequiredViewAsType(source, R.id.tv_connect_fail, "field 'tvConnectFail'", TextView.class);
        target.llLeasingTotalTime = Utils.findRequiredViewAsType(source, R.id.ll_leasing_total_time, "field 'llLeasingTotalTime'", LinearLayout.class);
        // Click-only binding: the activity has no field for this view, so the stored view field
        // exists only to detach the listener.
        view = Utils.findRequiredView(source, R.id.tv_lease_doubt, "method 'onclick'");
        view2131297334 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_leasing_doubt, "method 'onclick'");
        view2131297367 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        // The id keeps the spelling "finsh". The layout id and this lookup must change together.
        view = Utils.findRequiredView(source, R.id.tv_finsh_lease, "method 'onclick'");
        view2131297314 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        // The connect view reports to the same onclick. The activity distinguishes it from the
        // other eight by view id.
        view = Utils.findRequiredView(source, R.id.tv_connect, "method 'onclick'");
        view2131297284 = view;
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
        LeaseOrderDetailActivity target = this.target;
        // Throws on a second call, because the first call left target null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so the binding counts as released even if a later step
        // throws.
        this.target = null;

        // Nulls all fifty fields in the same order they were bound. The activity must not read any
        // of them after unbind().
        target.scrollView = null;
        target.llScrollActionBar = null;
        target.tvScrollTitle = null;
        target.llLeaseWaiting = null;
        target.llLeasing = null;
        target.tvTitle = null;
        target.tvSubTitle = null;
        target.tvDeviceName = null;
        target.tvParkingBuilding = null;
        target.tvParkingNoAndFloor = null;
        target.tvParkingAddress = null;
        target.tvLeaseTime = null;
        target.tvLeaseEndTime = null;
        target.tvLeaseUnitPrice = null;
        target.tvLeaseOverDueUnitPrice = null;
        target.tvLeasingOrderId = null;
        target.tvLeaseAllowEndTime = null;
        target.tvLeaseOrderUnitPrice = null;
        target.tvLeaseRestOfTime = null;
        target.tvLeaseStartTime = null;
        target.tvLeaseTotalTime = null;
        target.tvLeaseOrderDetail = null;
        target.llLeaseOrder = null;
        target.llLeasingOverDueUnitPrice = null;
        target.llLeasingPayPrice = null;
        target.tvLeasingOverDueUnitPrice = null;
        target.tvLeasingPayPrice = null;
        target.llLeaseHolder = null;
        target.viewLeaseHolderInfo = null;
        target.llLeaseHolderInfo = null;
        target.tvLeaseholder = null;
        target.tvContact = null;
        target.llLeased = null;
        target.tvLeasedIncome = null;
        target.tvLeasedOrderId = null;
        target.tvLeasedStartTime = null;
        target.tvLeasedTotalTime = null;
        target.tvLeasedOverDueTime = null;
        target.tvLeasedUnitPrice = null;
        target.tvLeasedOverDueUnitPrice = null;
        target.tvLeasedPayPrice = null;
        target.tvLeasedTotalPrice = null;
        target.tvLeasedReturnPrice = null;
        target.llConnect = null;
        target.ivConnecting = null;
        target.tvBack = null;
        target.tvClose = null;
        target.llIncome = null;
        target.tvConnectFail = null;
        target.llLeasingTotalTime = null;

        // Each clickable view loses its listener and then its field, which removes both the
        // view-to-activity link through the listener and this class's reference.
        view2131297426.setOnClickListener(null);
        view2131297426 = null;
        view2131297339.setOnClickListener(null);
        view2131297339 = null;
        view2131297286.setOnClickListener(null);
        view2131297286 = null;
        view2131297268.setOnClickListener(null);
        view2131297268 = null;
        view2131297279.setOnClickListener(null);
        view2131297279 = null;
        view2131297334.setOnClickListener(null);
        view2131297334 = null;
        view2131297367.setOnClickListener(null);
        view2131297367 = null;
        view2131297314.setOnClickListener(null);
        view2131297314 = null;
        view2131297284.setOnClickListener(null);
        view2131297284 = null;
    }
}
