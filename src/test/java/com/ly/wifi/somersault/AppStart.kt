package com.ly.wifi.somersault

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.ly.wifi.somersault.ui.MainActivity
import com.ly.wifi.somersault.ui.splash.SplashActivityZs
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The app's start, not a test (the test command leaves it out): the launcher intent opens the
 * splash with the API stand-in running; it prints each screen a person would see.
 * Run: mvn -B -ntp test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {

    @Test
    fun start() {
        // Starts the API server that the app talks to.
        stubs.server.main(arrayOf())
        val context = RuntimeEnvironment.getApplication()
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        val splash = start(SplashActivityZs::class.java, launch)
        show(splash)
        // The agreement dialog is shown on first start. The !! fails if no dialog appeared.
        val dialog = latestDialog()!!
        println("-- dialog on top")
        print(dialog.window!!.decorView, "  ")
        println("-- the user presses 同意")
        dialog.tap(R.id.tv_agree)
        // Three seconds let the splash move on to MainActivity.
        advance(3000)
        show(follow(splash, MainActivity::class.java))
    }

    private fun show(activity: Activity) {
        println("== ${activity.javaClass.simpleName}")
        print(activity.window.decorView, "  ")
    }

    private fun print(view: View, indent: String) {
        // Skips hidden views, and with them all of their children.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotEmpty()) println(indent + view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) print(view.getChildAt(i), indent)
    }
}
