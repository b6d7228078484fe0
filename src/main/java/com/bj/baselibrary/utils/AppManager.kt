package com.bj.baselibrary.utils

import android.app.Activity
import java.util.Stack

/**
 * The stack of open activities: each is pushed on create and removed on destroy.
 */
class AppManager private constructor() {
    private val activityStack = Stack<Activity>()

    fun addActivity(activity: Activity) {
        // An activity added twice is held twice; remove takes out only the first.
        activityStack.add(activity)
    }

    fun removeActivity(activity: Activity) {
        activityStack.remove(activity)
    }

    /**
     * The live stack, so changes by the caller change it.
     */
    fun getActivityStack(): Stack<Activity> = activityStack

    companion object {
        /**
         * Never null, though typed nullable.
         */
        val instance: AppManager? = AppManager()
    }
}
