package com.ly.wifi.somersault.util

import android.app.Activity

/**
 * The app's open activities, so that they can all be closed at once.
 */
class ActivityUtil private constructor() {

    /**
     * Holds each activity until removeActivity is called for it.
     */
    private val activities = mutableListOf<Activity>()

    fun addActivity(activity: Activity) {
        activities.add(activity)
    }

    fun removeActivity(activity: Activity) {
        activities.remove(activity)
    }

    fun popAllActivity() {
        // Iterates a copy, so a removeActivity call made while finishing cannot change the list
        // being walked.
        for (activity in activities.toList()) {
            activity.finish()
        }
        activities.clear()
    }

    companion object {
        private val instance = ActivityUtil()

        fun getInstance() = instance
    }
}
