/*
 * Update prompt built from the version fields. A forced update hides the later button and blocks
 * back and outside dismissal, which leaves the download button as the only control that responds.
 */
package com.ly.wifi.somersault.dialog

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.Window
import android.widget.TextView
import com.ly.wifi.somersault.R

/**
 * 版本更新弹窗。强制更新时隐藏“以后再说”，且不能取消。
 */
class UpdateDialogJDY(
    context: Context,
    versionId: String,
    versionBody: String,
    downloadUrl: String,
    mustUpdate: Boolean
) : Dialog(context) {

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_update_jdy)
        // With mustUpdate true, back presses and outside taps are ignored.
        setCancelable(!mustUpdate)
        // versionId "2.1.0" gives the title 发现新版本 V2.1.0.
        findViewById<TextView>(R.id.tv_title).text = "发现新版本 V$versionId"
        findViewById<TextView>(R.id.tv_content).text = versionBody
        val tvCancel = findViewById<TextView>(R.id.tv_cancel)
        tvCancel.visibility = if (mustUpdate) View.GONE else View.VISIBLE
        tvCancel.setOnClickListener {
            dismiss()
        }
        // 用浏览器打开下载地址；强制更新时弹窗保持显示
        findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)))
            if (!mustUpdate) {
                // In the forced case the dialog stays up, so the user sees it again on returning
                // from the browser.
                dismiss()
            }
        }
    }
}
