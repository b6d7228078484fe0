/*
 * Base fragment that inflates the subclass layout, binds ButterKnife views and registers with
 * EventBus in onCreateView. It then runs initUI and initData once the view exists. Activity
 * launches go through the host activity, so its slide transition applies. onDestroy releases both
 * bindings and the EventBus registration.
 */
package com.bj.baselibrary.base

import android.content.Intent
import android.os.Bundle
import android.support.annotation.IdRes
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import butterknife.ButterKnife
import butterknife.Unbinder

import com.bj.baselibrary.R

import org.simple.eventbus.EventBus

abstract class BasicsFragment : Fragment() {
    /**
     * 绑定布局
     * @return
     */
    protected abstract fun getLayoutid(): Int

    /**
     * 初始化布局数据
     */
    protected abstract fun initUI()

    /**
     * 初始化业务逻辑
     */
    protected abstract fun initData()
    protected lateinit var roomView: View

    protected lateinit var unbinder: Unbinder
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflating with a null parent means the layout_ attributes on the XML root are not
        // applied.
        roomView = inflater.inflate(getLayoutid(), null)
        // The view is bound twice; each Unbinder is kept in its own field, and both are released
        // in onDestroy.
        mUnbinder = ButterKnife.bind(this, roomView)
        EventBus.getDefault().register(this)
        unbinder = ButterKnife.bind(this, roomView)
        return roomView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUI()
        initData()
    }

    protected lateinit var mUnbinder: Unbinder
    override fun onDestroy() {
        super.onDestroy()
        mUnbinder.unbind()
        EventBus.getDefault().unregister(this)
        unbinder.unbind()

    }

    override fun startActivity(intent: Intent) {
        activity!!.startActivity(intent)
        activity!!.overridePendingTransition(R.anim.anmi_in_right_left, R.anim.anmi_out_right_left);

    }

    override fun startActivityForResult(intent: Intent, requestCode: Int) {
        // Because the host activity launches the intent, the result arrives in the activity's
        // onActivityResult rather than this fragment's.
        activity!!.startActivityForResult(intent, requestCode)
        activity!!.overridePendingTransition(R.anim.anmi_in_right_left, R.anim.anmi_out_right_left);

    }

    /**
     * This is valid only after onCreateView has set roomView, and it returns null when no view has
     * the id.
     */
    fun <T : View> findViewById(@IdRes id: Int): T? {
        return roomView.findViewById(id)
    }

}
