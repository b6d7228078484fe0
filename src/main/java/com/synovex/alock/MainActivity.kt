/*
 * Supplies the activity_main layout to BaseActivity and leaves its UI, data and resume hooks
 * empty.
 */
package com.synovex.alock

import com.bj.baselibrary.base.BaseActivity

class MainActivity : BaseActivity() {

    var checkLoginState = false

    override fun initLayoutid(): Int {
        return R.layout.activity_main
    }

    override fun initUI() {
    }

    override fun initData() {
    }

    override fun onResume() {
        super.onResume()
    }

}
