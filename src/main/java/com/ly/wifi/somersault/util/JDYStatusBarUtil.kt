package com.ly.wifi.somersault.util

import android.app.Activity
import android.view.View
import com.gyf.immersionbar.ImmersionBar

/**
 * Screens call setPaddingSmart and then darkMode on their rl_top bar in initView.
 */
object JDYStatusBarUtil {

    /** Moves a title bar below the transparent status bar (padding and height grow by its height). */
    fun setPaddingSmart(activity: Activity, view: View) = ImmersionBar.setTitleBar(activity, view)

    /** Dark status bar icons, for screens with a light top. */
    fun darkMode(activity: Activity) = ImmersionBar.with(activity).statusBarDarkFont(true).init()
}
