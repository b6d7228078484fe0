/*
 * Base activity that subclasses extend by supplying a layout id and two init hooks. onCreate sets
 * a light status bar and loads the shared base layout. It then inflates the subclass layout into
 * the llContent container, binds ButterKnife views and registers with EventBus, and calls initUI
 * and then initData. On Android 8.0, a translucent or floating window has its orientation reset by
 * reflection, and later orientation requests are ignored. Starting and finishing activities add
 * slide transitions, and onDestroy removes the activity from AppManager and releases the binding
 * and EventBus registration.
 */
package com.bj.baselibrary.base

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.TypedArray
import android.os.Build
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.LinearLayout

import butterknife.ButterKnife
import butterknife.Unbinder

import com.bj.baselibrary.R
import com.bj.baselibrary.utils.AppManager

import org.simple.eventbus.EventBus

abstract class BasicsAcivity : AppCompatActivity() {

    protected lateinit var unbinder: Unbinder
    protected lateinit var mContext: Context
    protected lateinit var mActivity: Activity
    protected lateinit var mApplication: Application
    /**
     * 绑定布局
     * @return
     */
    protected abstract fun initLayoutid(): Int

    /**
     * 初始化布局数据
     */
    protected abstract fun initUI()

    /**
     * 初始化业务逻辑
     */
    protected abstract fun initData()

    override fun onCreate(savedInstanceState: Bundle?) {
        //  android8.0重写这块代码
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating()) {
            fixOrientation()
        }
        super.onCreate(savedInstanceState)
        val decorView = window.decorView
        // The flag is assigned rather than OR'd in, so it replaces any other system UI flags; it
        // makes the status bar draw dark icons.
        val option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        decorView.systemUiVisibility = option

        // The context fields are set before any subclass hook runs, so initUI and initData can
        // read them.
        initAcivity()
        setContentView(R.layout.activity_base)
        initAcivityView()

    }


    /**
     * This reads the internal Window styleable array and calls the hidden static
     * ActivityInfo.isTranslucentOrFloating by reflection. Any reflection failure is printed and
     * leaves the result false, so no orientation handling takes place.
     */
    private fun isTranslucentOrFloating(): Boolean {
        var isTranslucentOrFloating = false
        try {
            val styleableClass = Class.forName("com.android.internal.R\$styleable")
            val windowStyleable = styleableClass.getField("Window")
            val styleableRes = windowStyleable.get(null) as IntArray
            val ta = obtainStyledAttributes(styleableRes)
            val m = ActivityInfo::class.java.getMethod("isTranslucentOrFloating", TypedArray::class.java)
            m.isAccessible = true
            isTranslucentOrFloating = m.invoke(null, ta) as Boolean
            m.isAccessible = false
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return isTranslucentOrFloating
    }

    /**
     * This sets screenOrientation to unspecified on the private mActivityInfo. It returns true on
     * success and false if reflection throws.
     */
    private fun fixOrientation(): Boolean {
        try {
            val field = Activity::class.java.getDeclaredField("mActivityInfo")
            field.isAccessible = true
            val o = field.get(this) as ActivityInfo
            o.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            field.isAccessible = false
            return true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * Under the same condition that triggers the reset in onCreate, the request is dropped
     * silently, so a fixed orientation is never set again.
     */
    override fun setRequestedOrientation(requestedOrientation: Int) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating()) {
            return
        } else {
            super.setRequestedOrientation(requestedOrientation)
        }
    }


    private fun initAcivity() {
        mContext = this
        mActivity = this
        mApplication = application
    }

    private fun initAcivityView() {
        // The container is passed so that the root's layout params apply, with attachToRoot false;
        // the next line adds the view explicitly.
        val view = layoutInflater.inflate(initLayoutid(), findViewById<LinearLayout>(R.id.llContent), false)
        findViewById<LinearLayout>(R.id.llContent).addView(view)
        // Binding happens after the subclass view is in the hierarchy, so its ids resolve, and
        // before initUI uses the bound fields.
        unbinder = ButterKnife.bind(this)
        EventBus.getDefault().register(this)
        initUI()
        initData()

    }

    override fun startActivity(intent: Intent) {
        super.startActivity(intent)
        overridePendingTransition(R.anim.anmi_in_right_left, R.anim.anmi_out_right_left)
    }

    override fun finish() {
        super.finish()
        // The slide-back animation plays only when the AppManager stack holds more than one
        // activity.
        if (AppManager.instance?.getActivityStack()!!.size > 1) {
            overridePendingTransition(R.anim.anim_in_left_right, R.anim.anit_out_left_right)
        }
    }

    override fun startActivityForResult(intent: Intent?, requestCode: Int) {
        super.startActivityForResult(intent, requestCode)
        overridePendingTransition(R.anim.anmi_in_right_left, R.anim.anmi_out_right_left)
    }

    override fun onDestroy() {
        super.onDestroy()
        AppManager.instance?.removeActivity(this)
        unbinder.unbind()
        EventBus.getDefault().unregister(this)
    }
}
