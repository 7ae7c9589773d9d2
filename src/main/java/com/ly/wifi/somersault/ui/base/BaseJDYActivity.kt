/*
 * Base activity with a fixed startup order: register in ActivityUtil, set the layout, apply the
 * immersive bar, then run initView and initData. onDestroy removes the activity from ActivityUtil
 * again.
 */
package com.ly.wifi.somersault.ui.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.gyf.immersionbar.ImmersionBar
import com.ly.wifi.somersault.util.ActivityUtil

abstract class BaseJDYActivity : AppCompatActivity() {

    abstract fun setLayoutId(): Int

    abstract fun initView(savedInstanceState: Bundle?)

    abstract fun initData()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered before anything else; removeActivity in onDestroy is the matching call.
        ActivityUtil.getInstance().addActivity(this)
        setContentView(setLayoutId())
        initImmersionBar()
        // initView runs before initData, so initData can rely on the views set up there.
        initView(savedInstanceState)
        initData()
    }

    /**
     * Draws the content under a transparent status bar; screens pad their title bar with
     * JDYStatusBarUtil.setPaddingSmart.
     */
    open fun initImmersionBar() {
        ImmersionBar.with(this).init()
    }

    override fun onDestroy() {
        super.onDestroy()
        ActivityUtil.getInstance().removeActivity(this)
    }
}
