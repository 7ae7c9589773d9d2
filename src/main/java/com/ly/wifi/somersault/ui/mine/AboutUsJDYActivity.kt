/*
 * Fills an about screen with a fixed title and the app version, and wires a back icon that closes
 * it; the layout comes from setLayoutId.
 */
package com.ly.wifi.somersault.ui.mine

import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.ly.wifi.somersault.R
import com.ly.wifi.somersault.ui.base.BaseJDYActivity
import com.ly.wifi.somersault.util.JDYAppUtils
import com.ly.wifi.somersault.util.JDYStatusBarUtil

class AboutUsJDYActivity : BaseJDYActivity() {

    override fun initData() {
        JDYStatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))
        JDYStatusBarUtil.darkMode(this)
        findViewById<TextView>(R.id.tv_title).text = "关于我们"
        // The version name gets a "V" prefix, so "1.2" would show as "V1.2".
        findViewById<TextView>(R.id.tv_version).text = "V" + JDYAppUtils.getAppVersionName()
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            // Closes the screen without setting a result.
            finish()
        }
    }

    override fun setLayoutId() = R.layout.activity_about_us

}
