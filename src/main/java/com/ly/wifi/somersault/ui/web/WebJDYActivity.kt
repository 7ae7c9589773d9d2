/*
 * Web page screen. initView sets the title from the intent and wires the back button, then
 * initData configures the WebView and loads the url extra.
 */
package com.ly.wifi.somersault.ui.web

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.ly.wifi.somersault.R
import com.ly.wifi.somersault.ui.base.BaseJDYActivity
import com.ly.wifi.somersault.util.JDYStatusBarUtil

/**
 * 网页页面，显示 intent 里的 title 并加载 url。
 */
class WebJDYActivity : BaseJDYActivity() {

    override fun setLayoutId() = R.layout.activity_web_jdy

    override fun initView(savedInstanceState: Bundle?) {
        JDYStatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))
        JDYStatusBarUtil.darkMode(this)
        findViewById<TextView>(R.id.tv_title).text = intent.getStringExtra("title")
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            // The back button closes the screen directly rather than stepping back through the
            // page history.
            finish()
        }
    }

    override fun initData() {
        val webView = findViewById<WebView>(R.id.web_view)
        // 页面内的链接在本页面打开，而不是跳到浏览器
        webView.webViewClient = WebViewClient()
        // JavaScript is enabled for every page this screen loads.
        webView.settings.javaScriptEnabled = true
        // A missing url extra falls back to an empty string instead of throwing.
        webView.loadUrl(intent.getStringExtra("url") ?: "")
    }
}
