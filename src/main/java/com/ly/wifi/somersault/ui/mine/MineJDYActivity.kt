/*
 * Settings screen where each row either opens another screen or web page, or starts a version
 * check or an account action. The version check sends a request through
 * MainViewModel.getMainUpdate, and the answer comes back through updateLiveData, which
 * startObserve watches to choose between an update dialog and a toast. The two destructive flows
 * are a two-step deletion dialog chain and a single revoke dialog. Both end by posting the shared
 * mGoUnlockTask on mHandler with a 3000 ms delay. The checkbox mirrors and writes
 * JDYSourceConfig.switchState.
 */
package com.ly.wifi.somersault.ui.mine

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.Observer
import com.google.gson.Gson
import app.main.feature.core.config.AgreementStore
import com.ly.wifi.somersault.config.JDYSourceConfig
import com.ly.wifi.somersault.R
import com.ly.wifi.somersault.bean.JDYUpdateBean
import com.ly.wifi.somersault.bean.JDYUpdateInfoBean
import com.ly.wifi.somersault.bean.JDYUpdateRequest
import com.ly.wifi.somersault.dialog.DeleteDialogJDY
import com.ly.wifi.somersault.dialog.DeleteUserDialogJDY
import com.ly.wifi.somersault.dialog.UpdateDialogJDY
import com.ly.wifi.somersault.ui.base.BaseJDYVMActivity
import com.ly.wifi.somersault.ui.web.WebHelperJDY
import com.ly.wifi.somersault.util.ActivityUtil
import com.ly.wifi.somersault.util.JDYAppSizeUtils
import com.ly.wifi.somersault.util.JDYAppUtils
import com.ly.wifi.somersault.util.JDYChannelUtil
import com.ly.wifi.somersault.util.JDYRxUtils
import com.ly.wifi.somersault.util.JDYStatusBarUtil
import com.ly.wifi.somersault.util.JDYToastUtils
import com.ly.wifi.somersault.viewmodel.MainViewModel
import com.umeng.analytics.MobclickAgent

import org.jetbrains.anko.startActivity
import org.koin.androidx.viewmodel.ext.android.getViewModel

class MineJDYActivity : BaseJDYVMActivity<MainViewModel>() {
    /**
     * Each dialog field stays null until its row is first clicked, then the instance is kept and
     * shown again on later clicks; versionDialogQl is instead replaced on every positive update
     * result.
     */
    var versionDialogQl: UpdateDialogJDY? = null
    var deleteUserDialog: DeleteUserDialogJDY? = null
    var unRegistAccountDialogQl: DeleteDialogJDY? = null
    var unRegistAccountDialogTwoQl: DeleteDialogJDY? = null

    /**
     * The handler is bound to the main looper, so the delayed exit task runs on the UI thread, and
     * the same handler cancels its own pending posts when that task runs.
     */
    private var mHandler: Handler = Handler(Looper.getMainLooper())

    override fun setLayoutId() = R.layout.activity_mine_jdy

    /**
     * Koin supplies the MainViewModel that the click handlers and startObserve reach as
     * mViewModel.
     */
    override fun initVM(): MainViewModel = getViewModel()

    override fun initData() {
    }

    override fun initView(savedInstanceState: Bundle?) {
        MobclickAgent.onEvent(this, "setting")
        JDYStatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))
        JDYStatusBarUtil.darkMode(this)
        findViewById<TextView>(R.id.tv_title).text = "设置"
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        JDYRxUtils.doubleClick(findViewById<RelativeLayout>(R.id.rl_about), object : JDYRxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@MineJDYActivity, "gywm")
                this@MineJDYActivity.startActivity<AboutUsJDYActivity>()
            }
        })
        JDYRxUtils.doubleClick(findViewById<RelativeLayout>(R.id.rl_ys), object : JDYRxUtils.OnEvent {
            override fun onEventClick() {
                WebHelperJDY.showWeb(this@MineJDYActivity, "privacy_agreement", "隐私政策")
            }
        })
        JDYRxUtils.doubleClick(findViewById<RelativeLayout>(R.id.rl_user), object : JDYRxUtils.OnEvent {
            override fun onEventClick() {
                WebHelperJDY.showWeb(this@MineJDYActivity, "user_agreement", "用户协议")
            }
        })
        JDYRxUtils.doubleClick(findViewById<RelativeLayout>(R.id.rl_fb), object : JDYRxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@MineJDYActivity, "yjfk")
                this@MineJDYActivity.startActivity<FeedbackJDYActivity>()
            }
        })
        JDYRxUtils.doubleClick(findViewById<ImageView>(R.id.iv_back), object : JDYRxUtils.OnEvent {
            override fun onEventClick() {
                finish()
            }
        })
        JDYRxUtils.doubleClick(findViewById<RelativeLayout>(R.id.rl_update), object : JDYRxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@MineJDYActivity, "jcgx")
                // The request carries a fixed source and config key plus the build channel;
                // nothing is returned here, because the result arrives later through the
                // updateLiveData observer.
                var jdyUpdateRequest = JDYUpdateRequest().apply {
                    appSource = "jdywf"
                    channelName = JDYChannelUtil.getChannel(this@MineJDYActivity)
                    configKey = "version_message_info"
                }
                mViewModel.getMainUpdate(jdyUpdateRequest)
            }
        })
        JDYRxUtils.doubleClick(findViewById<RelativeLayout>(R.id.rl_delete), object : JDYRxUtils.OnEvent {
            override fun onEventClick() {
                // Agreeing in this first dialog only opens the second dialog, so deletion needs
                // two confirmations; the listener is reassigned on every click but always does the
                // same thing.
                if (unRegistAccountDialogQl == null) {
                    unRegistAccountDialogQl = DeleteDialogJDY(this@MineJDYActivity, 0)
                }
                unRegistAccountDialogQl!!.surekListen = object : DeleteDialogJDY.OnClickListen {
                    override fun onClickAgree() {
                        showUnRegistAccoutTwo()
                    }
                }
                unRegistAccountDialogQl!!.show()
            }
        })
        JDYRxUtils.doubleClick(findViewById<RelativeLayout>(R.id.rl_delete_user), object : JDYRxUtils.OnEvent {
            override fun onEventClick() {
                if (deleteUserDialog == null) {
                    deleteUserDialog = DeleteUserDialogJDY(this@MineJDYActivity)
                }
                // Confirming shows a toast and schedules the shared exit task, and nothing else
                // happens until the 3000 ms delay runs out.
                deleteUserDialog!!.sureListen = object : DeleteUserDialogJDY.OnClickListen {
                    override fun onClickSure() {
                        Toast.makeText(this@MineJDYActivity, "已撤销协议，3s后将自动退出应用", Toast.LENGTH_SHORT).show()
                        mHandler.postDelayed(mGoUnlockTask, 3000);
                    }
                }
                deleteUserDialog!!.show()
            }
        })
        // The stored state is applied before the listener is attached, so this initial assignment
        // is not written back to JDYSourceConfig.
        findViewById<CheckBox>(R.id.cb_switch).isChecked = JDYSourceConfig.getInstance().switchState
        findViewById<CheckBox>(R.id.cb_switch).setOnCheckedChangeListener { _, isChecked ->
            JDYSourceConfig.getInstance().switchState = isChecked
        }
    }

    /**
     * This is the second step of account deletion and is reached only from the first dialog's
     * agree callback; its confirmation leads to the same delayed exit as the revoke flow.
     */
    fun showUnRegistAccoutTwo() {
        if (unRegistAccountDialogTwoQl == null) {
            unRegistAccountDialogTwoQl = DeleteDialogJDY(this, 1)
        }
        unRegistAccountDialogTwoQl!!.surekListen = object : DeleteDialogJDY.OnClickListen {
            override fun onClickAgree() {
                Toast.makeText(this@MineJDYActivity, "已注销，3s后将自动退出应用", Toast.LENGTH_SHORT).show()
                mHandler.postDelayed(mGoUnlockTask, 3000);
            }
        }
        unRegistAccountDialogTwoQl!!.show()
    }

    // Resets the agreement flag and closes every open activity.
    val mGoUnlockTask: Runnable = object : Runnable {
        // Clearing every pending post first means that if the task was queued more than once, only
        // one run performs the reset and the closing of activities.
        override fun run() {
            mHandler.removeCallbacksAndMessages(null)
            AgreementStore.agreementStatus = false
            ActivityUtil.getInstance().popAllActivity()
        }
    }

    override fun startObserve() {
        mViewModel?.run {
            // configValue holds a JSON string that is parsed into JDYUpdateInfoBean before status
            // is checked. A status of 1 leads to the version comparison, and any other status
            // shows the up-to-date toast. With status 1 but a null bean or versionId, nothing is
            // shown at all.
            updateLiveData.observe(this@MineJDYActivity, Observer<JDYUpdateBean> {
                val ubi = Gson().fromJson(it.configValue, JDYUpdateInfoBean::class.java)
                if (it.status == 1) {
                    if (ubi != null && ubi.versionId != null) {
                        // isUpdata compares the installed version name with the server's
                        // versionId; when it returns true the update dialog opens, and otherwise
                        // the up-to-date toast is shown.
                        if (JDYAppSizeUtils.isUpdata(
                                JDYAppUtils.getAppVersionName(),
                                ubi.versionId!!
                            )
                        ) {
                            // The dialog is built from the server's version, body text, download
                            // URL and must-update flag, all asserted non-null with `!!`.
                            versionDialogQl = UpdateDialogJDY(
                                this@MineJDYActivity,
                                ubi.versionId!!,
                                ubi.versionBody!!,
                                ubi.downloadUrl!!,
                                ubi.mustUpdate!!
                            )
                            versionDialogQl!!.show()
                        } else {
                            JDYToastUtils.showShort("您已是最新版本")
                        }
                    }
                } else {
                    JDYToastUtils.showShort("您已是最新版本")
                }
            })
        }
    }
}
