/*
 * Builds a settings screen whose rows open the about page, the privacy and user agreement pages
 * and the feedback page, check for updates, cancel the account, revoke the agreement, and toggle a
 * stored switch. An update check sends a request through MainViewModel.getMainUpdate, and its
 * answer comes back through updateLiveData, which startObserve parses with Gson and compares with
 * the installed version. Account cancellation takes two confirmations, and agreement revocation
 * takes one; both end by posting mGoUnlockTask on mHandler with a 3000 ms delay. Confirmation
 * dialogs are built on first use and kept in fields, while the update dialog is built again for
 * each newer version.
 */
package com.ly.wifi.somersault.ui.mine

import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Observer
import com.google.gson.Gson
import app.main.feature.core.config.AgreementStore
import com.ly.wifi.somersault.R
import com.ly.wifi.somersault.bean.JDYUpdateInfoBean
import com.ly.wifi.somersault.bean.JDYUpdateRequest
import com.ly.wifi.somersault.config.JDYSourceConfig
import com.ly.wifi.somersault.dialog.DeleteDialogJDY
import com.ly.wifi.somersault.dialog.DeleteUserDialogJDY
import com.ly.wifi.somersault.dialog.UpdateDialogJDY
import com.ly.wifi.somersault.ui.base.BaseJDYVMFragment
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
import core.core.ext.ext.net.httpOk
import org.jetbrains.anko.startActivity
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * Fragment backed by MainViewModel; the base class calls setLayoutResId, initView, startObserve,
 * initData and initVM.
 */
class MineJDYFragment : BaseJDYVMFragment<MainViewModel>() {

    /**
     * Replaced by a new dialog each time an update answer reports a newer version; the previous
     * reference is simply overwritten.
     */
    var versionDialogQl: UpdateDialogJDY? = null
    /**
     * Built on the first tap of the revoke row and reused on later taps.
     */
    var deleteUserDialog: DeleteUserDialogJDY? = null
    /**
     * First account-cancel confirmation, built once and reused; confirming it opens the second
     * one.
     */
    var unRegistAccountDialogQl: DeleteDialogJDY? = null
    /**
     * Second account-cancel confirmation, built lazily by showUnRegistAccoutTwo.
     */
    var unRegistAccountDialogTwoQl: DeleteDialogJDY? = null
    /**
     * Bound to the main looper, so the delayed exit task runs on the UI thread and can touch
     * activities.
     */
    var mHandler: Handler = Handler(Looper.getMainLooper())

    override fun setLayoutResId(): Int {
        return R.layout.fragment_mine_jdy
    }

    override fun initView() {
        //打点
        MobclickAgent.onEvent(requireActivity(), "setting")
        JDYStatusBarUtil.setPaddingSmart(requireActivity(), requireView().findViewById(R.id.rl_top))
        JDYStatusBarUtil.darkMode(requireActivity())
        requireView().findViewById<TextView>(R.id.tv_title).text = "设置"
        requireView().findViewById<ImageView>(R.id.iv_back).visibility = View.GONE
        // Every entry below is wrapped in doubleClick and httpOk. Repeated taps are filtered
        // there, and the action runs only when httpOk allows it.
        JDYRxUtils.doubleClick(requireView().findViewById<RelativeLayout>(R.id.rl_about), object :
            JDYRxUtils.OnEvent {
            override fun onEventClick() {
                requireActivity().httpOk {
                    //打点
                    MobclickAgent.onEvent(requireActivity(), "gywm")
                    requireActivity().startActivity<AboutUsJDYActivity>()
                }
            }
        })
        JDYRxUtils.doubleClick(requireView().findViewById<RelativeLayout>(R.id.rl_ys), object :
            JDYRxUtils.OnEvent {
            override fun onEventClick() {
                requireActivity().httpOk {
                    WebHelperJDY.showWeb(
                        requireActivity(),
                        "privacy_agreement",
                        "隐私政策"
                    )
                }
            }
        })

        JDYRxUtils.doubleClick(requireView().findViewById<RelativeLayout>(R.id.rl_user), object :
            JDYRxUtils.OnEvent {
            override fun onEventClick() {
                requireActivity().httpOk {
                    WebHelperJDY.showWeb(
                        requireActivity(),
                        "user_agreement",
                        "用户协议"
                    )
                }
            }
        })

        JDYRxUtils.doubleClick(requireView().findViewById<RelativeLayout>(R.id.rl_fb), object :
            JDYRxUtils.OnEvent {
            override fun onEventClick() {
                requireActivity().httpOk {
                    MobclickAgent.onEvent(requireActivity(), "yjfk")
                    requireActivity().startActivity<FeedbackJDYActivity>()
                }
            }
        })
        JDYRxUtils.doubleClick(requireView().findViewById<RelativeLayout>(R.id.rl_update), object :
            JDYRxUtils.OnEvent {
            override fun onEventClick() {
                requireActivity().httpOk {
                    MobclickAgent.onEvent(requireActivity(), "jcgx")
                    // Builds the request with a fixed source, the channel read from JDYChannelUtil
                    // and a fixed config key. Nothing is handled here; the answer arrives later
                    // through updateLiveData in startObserve.
                    val updateRequest = JDYUpdateRequest()
                    updateRequest.appSource = "jdywf"
                    updateRequest.channelName = JDYChannelUtil.getChannel(requireActivity())
                    updateRequest.configKey = "version_message_info"
                    mViewModel.getMainUpdate(updateRequest)
                }
            }
        })
        JDYRxUtils.doubleClick(requireView().findViewById<RelativeLayout>(R.id.rl_delete), object :
            JDYRxUtils.OnEvent {
            override fun onEventClick() {
                requireActivity().httpOk {
                    // The dialog is kept across taps, but its listener is set again on each tap,
                    // replacing the one set before.
                    if (unRegistAccountDialogQl == null) {
                        unRegistAccountDialogQl = DeleteDialogJDY(requireActivity(), 0)
                    }
                    unRegistAccountDialogQl!!.surekListen = (object :
                        DeleteDialogJDY.OnClickListen {
                        // Agreeing here does not exit; it only opens the second confirmation.
                        override fun onClickAgree() {
                            //二次弹窗
                            showUnRegistAccoutTwo()
                        }
                    })
                    unRegistAccountDialogQl!!.show()
                }
            }
        })

        JDYRxUtils.doubleClick(
            requireView().findViewById<RelativeLayout>(R.id.rl_delete_user),
            object : JDYRxUtils.OnEvent {
                override fun onEventClick() {
                    requireActivity().httpOk {
                        if (deleteUserDialog == null) {
                            deleteUserDialog = DeleteUserDialogJDY(requireActivity())
                        }
                        deleteUserDialog!!.sureListen = (object :
                            DeleteUserDialogJDY.OnClickListen {
                            override fun onClickSure() {
                                // Shows the notice first, then posts mGoUnlockTask; the 3000 ms
                                // wait gives the toast time to be seen before all activities
                                // close.
                                Toast.makeText(
                                    requireActivity(),
                                    "已撤销协议，3s后将自动退出应用",
                                    Toast.LENGTH_SHORT
                                ).show()
                                //3秒后退出应用
                                mHandler.postDelayed(mGoUnlockTask, 3000)
                            }
                        })
                        deleteUserDialog!!.show()
                    }
                }
            })
        // The stored state is applied before the listener is attached, so this assignment does not
        // trigger a write back to the config.
        requireView().findViewById<CheckBox>(R.id.cb_switch).isChecked =
            JDYSourceConfig.getInstance().switchState
        requireView().findViewById<CheckBox>(R.id.cb_switch)
            .setOnCheckedChangeListener { _, isChecked ->
                requireActivity().httpOk {
                    // The new value is stored only when httpOk runs its block; the checkbox itself
                    // has already changed either way.
                    JDYSourceConfig.getInstance().switchState = isChecked
                }
            }

    }

    /**
     * Second step of account cancellation. Confirming shows a toast and posts the same delayed
     * exit task that agreement revocation uses.
     */
    fun showUnRegistAccoutTwo() {
        if (unRegistAccountDialogTwoQl == null) {
            unRegistAccountDialogTwoQl = DeleteDialogJDY(requireActivity(), 1)
        }
        unRegistAccountDialogTwoQl!!.surekListen = (object : DeleteDialogJDY.OnClickListen {
            override fun onClickAgree() {
                Toast.makeText(requireActivity(), "已注销，3s后将自动退出应用", Toast.LENGTH_SHORT)
                    .show()
                //3秒后退出应用
                mHandler.postDelayed(mGoUnlockTask, 3000)
            }
        })
        unRegistAccountDialogTwoQl!!.show()
    }

    /**
     * Runs on the main looper. It first clears every pending post on mHandler, so a second tap
     * that queued this task again cannot run it twice. It then clears the stored agreement and
     * closes every activity, which exits the app.
     */
    val mGoUnlockTask = Runnable { //重置状态并关闭所有页面
        mHandler.removeCallbacksAndMessages(null)
        AgreementStore.agreementStatus = false
        ActivityUtil.getInstance().popAllActivity()
    }

    /**
     * The observer is tied to the fragment's own lifecycle, so deliveries stop once the fragment
     * is destroyed.
     */
    override fun startObserve() {
        mViewModel?.run {
            updateLiveData.observe(this@MineJDYFragment, Observer {
                // configValue is parsed before status is checked, so a failed answer is parsed as
                // well, even though its result is not used.
                val updateBean = Gson().fromJson(it.configValue, JDYUpdateInfoBean::class.java)
                //获取版本信息成功
                if (it.status == 1) {
                    // A null bean or a missing versionId ends the handling silently, with no
                    // dialog and no toast.
                    if (updateBean != null && updateBean.versionId != null) {
                        // isUpdata receives the installed version name and the server's versionId;
                        // only a true result leads to the dialog.
                        if (JDYAppSizeUtils.isUpdata(
                                JDYAppUtils.getAppVersionName(),
                                updateBean.versionId!!
                            )
                        ) {
                            // versionBody, downloadUrl and mustUpdate are asserted non-null, so an
                            // answer that has a versionId but lacks any of them throws here.
                            versionDialogQl = UpdateDialogJDY(
                                requireActivity(),
                                updateBean.versionId!!,
                                updateBean.versionBody!!,
                                updateBean.downloadUrl!!,
                                updateBean.mustUpdate!!
                            )
                            versionDialogQl!!.show()
                        } else {
                            // The same toast is also shown when status is not 1, so a failed check
                            // and an up-to-date app look the same to the user.
                            JDYToastUtils.showShort("您已是最新版本")
                        }
                    }
                } else {
                    //获取版本信息失败
                    JDYToastUtils.showShort("您已是最新版本")
                }
            })
        }
    }

    /**
     * Left empty; all setup happens in initView, and remote data is loaded only when the update
     * row is tapped.
     */
    override fun initData() {

    }


    /**
     * Resolves MainViewModel through Koin; the result becomes mViewModel, which the update row and
     * startObserve both use.
     */
    override fun initVM(): MainViewModel {
        return getViewModel()
    }
}
