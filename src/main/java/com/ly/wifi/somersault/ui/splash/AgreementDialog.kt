/*
 * Each call builds and shows a new agreement dialog. The two links open stored agreement pages
 * through WebHelperJDY and leave the dialog open. Agree and refuse dismiss it and report the
 * choice to the callback.
 */
package com.ly.wifi.somersault.ui.splash

import android.app.Activity
import android.app.Dialog
import android.view.Window
import android.widget.TextView
import com.ly.wifi.somersault.R
import com.ly.wifi.somersault.ui.web.WebHelperJDY

/**
 * 首次启动的用户协议和隐私政策弹窗，不能取消，只能同意或不同意。
 */
object AgreementDialog {

    fun showAgreementDialog(activity: Activity, callBack: AgreementCallBack) {
        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_agreement)
        // Back presses and outside taps are ignored, so the dialog ends only through agree or
        // refuse.
        dialog.setCancelable(false)
        dialog.findViewById<TextView>(R.id.tv_privacy).setOnClickListener {
            // The dialog stays behind the web page, so the user comes back to it after reading.
            WebHelperJDY.showWeb(activity, "privacy_agreement", "隐私政策")
        }
        dialog.findViewById<TextView>(R.id.tv_user).setOnClickListener {
            WebHelperJDY.showWeb(activity, "user_agreement", "用户协议")
        }
        dialog.findViewById<TextView>(R.id.tv_agree).setOnClickListener {
            dialog.dismiss()
            callBack.onAgree()
        }
        dialog.findViewById<TextView>(R.id.tv_refuse).setOnClickListener {
            dialog.dismiss()
            // Refusing reports onDelay, and the callback decides what follows.
            callBack.onDelay()
        }
        dialog.show()
    }

    interface AgreementCallBack {
        fun onAgree()
        fun onDelay()
    }
}
