/*
 * Shows the optimization-finished screen with a back icon that finishes it, and calls loadGGN once
 * when the view is built and again whenever a result arrives for request code 888.
 */
package com.ly.wifi.somersault.ui.main

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import com.ly.wifi.somersault.R
import com.ly.wifi.somersault.ui.base.BaseJDYActivity
import com.ly.wifi.somersault.util.JDYStatusBarUtil

import com.gyf.immersionbar.ImmersionBar

/**
 * description ：优化完成的界面
 *
 */
class JDYOptFinishActivity: BaseJDYActivity() {
    override fun setLayoutId(): Int {
        return R.layout.activity_opt_finish
    }

    override fun initData() {

    }

    /**
     * super runs first so the base bar setup applies, then this builder re-inits the bar with
     * light status-bar icons.
     */
    override fun initImmersionBar() {
        super.initImmersionBar()
        ImmersionBar.with(this)
            .statusBarDarkFont(false)
            .init()
    }

    override fun initView(savedInstanceState: Bundle?) {
        JDYStatusBarUtil.setPaddingSmart(this,findViewById<RelativeLayout>(R.id.rl_com_title))
        findViewById<ImageView>(R.id.iv_com_back).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                finish()
            }

        })
        loadGGN()
    }

    /**
     * Results for any other request code go only to super and change nothing here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 请求码 888 返回后重新加载
        if (requestCode === 888) {
            loadGGN()
        }
    }

    private fun loadGGN() {

    }
}
