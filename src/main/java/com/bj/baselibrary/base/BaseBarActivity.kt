package com.bj.baselibrary.base

import android.support.v4.content.ContextCompat

/**
 * An activity whose status bar takes the colour of its top bar.
 */
abstract class BaseBarActivity : BaseActivity() {

    fun loadTopBarRes(colorRes: Int) {
        // colorRes is a colour resource id, not an ARGB value.
        window.statusBarColor = ContextCompat.getColor(this, colorRes)
    }
}
