/*
 * Binds MainActivity's three view fields and its iv_my click handler from a root view, and clears
 * them on unbind. The one-argument constructor uses the activity's decor view as that root. Each
 * id is looked up as required, so a missing view fails the binding. Clicks pass through a
 * debouncing listener before reaching viewOnClick.
 */
package com.synovex.alock.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.synovex.alock.R;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    /**
     * Kept so unbind can remove the click listener it set.
     */
    private View ivMyView;

    @UiThread
    public MainActivity_ViewBinding(MainActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MainActivity_ViewBinding(final MainActivity target, View source) {
        this.target = target;

        target.tlTab = Utils.findRequiredViewAsType(source, R.id.tl_tab, "field 'tlTab'", TabLayout.class);
        target.vpContent = Utils.findRequiredViewAsType(source, R.id.vp_view, "field 'vpContent'", ViewPager.class);
        target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.iv_my, "method 'viewOnClick'");
        ivMyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.viewOnClick(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MainActivity target = this.target;
        // target is nulled before the fields are cleared, so a second unbind call throws instead
        // of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tlTab = null;
        target.vpContent = null;
        target.rlTitle = null;

        // Removing the listener drops its reference to the activity along with the view reference.
        ivMyView.setOnClickListener(null);
        ivMyView = null;
    }
}
