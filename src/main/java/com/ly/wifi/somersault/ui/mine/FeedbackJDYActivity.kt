/*
 * Feedback form. The submit click validates the input and fills a JDYFeedbackBean, and the view
 * model sends it. startObserve watches the view model: a result closes the screen, an error shows
 * a retry toast. The view model comes from Koin through getViewModel and is assigned by the base
 * class before initView.
 */
package com.ly.wifi.somersault.ui.mine

import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.ly.wifi.somersault.R
import com.ly.wifi.somersault.bean.JDYFeedbackBean
import com.ly.wifi.somersault.ui.base.BaseJDYVMActivity
import com.ly.wifi.somersault.util.JDYChannelUtil
import com.ly.wifi.somersault.util.JDYStatusBarUtil
import com.ly.wifi.somersault.util.JDYToastUtils
import com.ly.wifi.somersault.viewmodel.FeedbackViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * 意见反馈：内容必填，联系方式选填。
 */
class FeedbackJDYActivity : BaseJDYVMActivity<FeedbackViewModel>() {

    override fun setLayoutId() = R.layout.activity_feedback_jdy

    override fun initVM(): FeedbackViewModel = getViewModel()

    override fun initView(savedInstanceState: Bundle?) {
        JDYStatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))
        JDYStatusBarUtil.darkMode(this)
        findViewById<TextView>(R.id.tv_title).text = "意见反馈"
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_submit).setOnClickListener {
            // Trimming means input of only spaces counts as empty and is rejected.
            val content = findViewById<EditText>(R.id.et_content).text.toString().trim()
            if (content.isEmpty()) {
                JDYToastUtils.showShort("请输入反馈内容")
                return@setOnClickListener
            }
            val bean = JDYFeedbackBean()
            bean.content = content
            // Contact is optional and may be sent as an empty string.
            bean.contact = findViewById<EditText>(R.id.et_contact).text.toString().trim()
            // Fixed source tag sent with every submission.
            bean.appSource = "jdywf"
            bean.channelName = JDYChannelUtil.getChannel(this)
            mViewModel.getFeedback(bean)
        }
    }

    override fun initData() {
    }

    override fun startObserve() {
        // Any emitted result counts as success and closes the screen, whatever its value.
        mViewModel.result.observe(this, Observer {
            JDYToastUtils.showShort("提交成功")
            finish()
        })
        mViewModel.errorLiveData.observe(this, Observer {
            // The screen stays open on error, so the typed text remains for another try.
            JDYToastUtils.showShort("提交失败，请稍后重试")
        })
    }
}
