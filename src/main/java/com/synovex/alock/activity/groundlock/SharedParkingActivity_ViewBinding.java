/*
 * Binds SharedParkingActivity's views from a root view into the activity's fields and forwards
 * clicks on twelve of them to the activity's onclick method. The two-argument constructor does
 * every lookup at once, so each listed id must exist in the root with the stated type or binding
 * fails. The one-argument form uses the window's decor view as root, so setContentView has to have
 * run first. Each clicked view is also kept in its own field, which unbind uses to detach the
 * listener after nulling the activity's view fields; unbind works once per binding.
 */
package com.synovex.alock.activity.groundlock;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.synovex.alock.R;

/**
 * Wires the views and click handlers of SharedParkingActivity to activity_shared_parking.
 */
public class SharedParkingActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind; null here marks the binding as released.
     */
    private SharedParkingActivity target;

    /**
     * Each of the twelve View fields keeps one click target so unbind can detach its listener;
     * this one holds iv_switch.
     */
    private View view2131296679;

    /**
     * Holds ll_search, which is also stored as llSearch on the activity.
     */
    private View view2131296760;

    /**
     * Holds iv_clear, which is also stored as ivClear on the activity.
     */
    private View view2131296627;

    /**
     * Holds iv_scan, which gets a listener but no activity field.
     */
    private View view2131296678;

    /**
     * Holds ll_get_permission, which has a listener only.
     */
    private View view2131296714;

    /**
     * Holds iv_locate, which has a listener only.
     */
    private View view2131296660;

    /**
     * Holds iv_filter, which has a listener only.
     */
    private View view2131296651;

    /**
     * Holds tv_reset, which has a listener only.
     */
    private View view2131297420;

    /**
     * Holds tv_filter, which has a listener only.
     */
    private View view2131297311;

    /**
     * Holds tv_title; the title text is itself a click target.
     */
    private View view2131297438;

    /**
     * Holds tv_cancel_search, which has a listener only.
     */
    private View view2131297276;

    /**
     * Holds iv_list_filter, which has a listener only.
     */
    private View view2131296657;

    @UiThread
    public SharedParkingActivity_ViewBinding(SharedParkingActivity target) {
        // With the decor view as root, the lookups search the whole window content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SharedParkingActivity_ViewBinding(final SharedParkingActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType looks up and casts in one call; a missing id or a wrong class
        // fails with the quoted field name in the message.
        target.mMapView = Utils.findRequiredViewAsType(source, R.id.map_view, "field 'mMapView'", MapView.class);
        // A view that is both a field and a click target is looked up once and then cast; its
        // message names both uses, so a failure points at either one.
        view = Utils.findRequiredView(source, R.id.iv_switch, "field 'ivSwitch' and method 'onclick'");
        target.ivSwitch = Utils.castView(view, R.id.iv_switch, "field 'ivSwitch'", ImageView.class);
        view2131296679 = view;
        // DebouncingOnClickListener ignores further clicks until it re-enables itself on the next
        // main-thread pass, so a quick double tap calls onclick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All twelve listeners call the same onclick, which has to tell the views apart
                // from the view it is passed.
                target.onclick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_search, "field 'llSearch' and method 'onclick'");
        target.llSearch = Utils.castView(view, R.id.ll_search, "field 'llSearch'", LinearLayout.class);
        view2131296760 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        // These views are bound as activity fields only and get no listener.
        target.rlFilterContent = Utils.findRequiredViewAsType(source, R.id.rl_filter_content, "field 'rlFilterContent'", RelativeLayout.class);
        target.drawerlayout = Utils.findRequiredViewAsType(source, R.id.drawerlayout, "field 'drawerlayout'", DrawerLayout.class);
        target.etMinPrice = Utils.findRequiredViewAsType(source, R.id.et_min_price, "field 'etMinPrice'", EditText.class);
        target.etMaxPrice = Utils.findRequiredViewAsType(source, R.id.et_max_price, "field 'etMaxPrice'", EditText.class);
        target.etDuration = Utils.findRequiredViewAsType(source, R.id.et_duration, "field 'etDuration'", EditText.class);
        target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
        target.llList = Utils.findRequiredViewAsType(source, R.id.ll_list, "field 'llList'", LinearLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.rlMap = Utils.findRequiredViewAsType(source, R.id.rl_map, "field 'rlMap'", RelativeLayout.class);
        target.llNoPermission = Utils.findRequiredViewAsType(source, R.id.ll_no_permission, "field 'llNoPermission'", LinearLayout.class);
        target.tvFiltering = Utils.findRequiredViewAsType(source, R.id.tv_filtering, "field 'tvFiltering'", TextView.class);
        target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
        target.rlRecyclerView = Utils.findRequiredViewAsType(source, R.id.rl_recycler_view, "field 'rlRecyclerView'", RelativeLayout.class);
        target.rlSearch = Utils.findRequiredViewAsType(source, R.id.rl_search, "field 'rlSearch'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_clear, "field 'ivClear' and method 'onclick'");
        target.ivClear = Utils.castView(view, R.id.iv_clear, "field 'ivClear'", ImageView.class);
        view2131296627 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
        // A listener-only view is kept in the local and in a View field of this binding, never on
        // the activity.
        view = Utils.findRequiredView(source, R.id.iv_scan, "method 'onclick'");
        view2131296678 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_get_permission, "method 'onclick'");
        view2131296714 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_locate, "method 'onclick'");
        view2131296660 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_filter, "method 'onclick'");
        view2131296651 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_reset, "method 'onclick'");
        view2131297420 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_filter, "method 'onclick'");
        view2131297311 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_title, "method 'onclick'");
        view2131297438 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_cancel_search, "method 'onclick'");
        view2131297276 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_list_filter, "method 'onclick'");
        view2131296657 = view;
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
        SharedParkingActivity target = this.target;
        // A second unbind on the same binding throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the work below, so the binding counts as released even if a
        // later step fails.
        this.target = null;

        // From here on the activity's view fields read null, so activity code that runs after
        // unbind must not use them.
        target.mMapView = null;
        target.ivSwitch = null;
        target.llSearch = null;
        target.rlFilterContent = null;
        target.drawerlayout = null;
        target.etMinPrice = null;
        target.etMaxPrice = null;
        target.etDuration = null;
        target.tvHint = null;
        target.llList = null;
        target.recyclerView = null;
        target.rlMap = null;
        target.llNoPermission = null;
        target.tvFiltering = null;
        target.llEmpty = null;
        target.rlRecyclerView = null;
        target.rlSearch = null;
        target.ivClear = null;
        target.etSearch = null;

        // Detaching each listener stops the views from calling into the activity after unbind; the
        // field is then dropped as well.
        view2131296679.setOnClickListener(null);
        view2131296679 = null;
        view2131296760.setOnClickListener(null);
        view2131296760 = null;
        view2131296627.setOnClickListener(null);
        view2131296627 = null;
        view2131296678.setOnClickListener(null);
        view2131296678 = null;
        view2131296714.setOnClickListener(null);
        view2131296714 = null;
        view2131296660.setOnClickListener(null);
        view2131296660 = null;
        view2131296651.setOnClickListener(null);
        view2131296651 = null;
        view2131297420.setOnClickListener(null);
        view2131297420 = null;
        view2131297311.setOnClickListener(null);
        view2131297311 = null;
        view2131297438.setOnClickListener(null);
        view2131297438 = null;
        view2131297276.setOnClickListener(null);
        view2131297276 = null;
        view2131296657.setOnClickListener(null);
        view2131296657 = null;
    }
}
