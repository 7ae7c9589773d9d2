/*
 * Two-step account cancellation prompt. Type 0 shows the first warning and any other type shows
 * the final one. Only the confirm button reaches surekListen; cancel just closes.
 */
package com.ly.wifi.somersault.dialog

import android.app.Dialog
import android.content.Context
import android.view.Window
import android.widget.TextView
import com.ly.wifi.somersault.R

/**
 * 注销账号确认弹窗。type 0 是第一次确认，type 1 是第二次（最终）确认。
 */
class DeleteDialogJDY(context: Context, type: Int) : Dialog(context) {

    /**
     * When left null, confirming only closes the dialog.
     */
    var surekListen: OnClickListen? = null

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_delete_jdy)
        // Any type other than 0, not just 1, shows the second-confirmation text.
        if (type == 0) {
            findViewById<TextView>(R.id.tv_title).text = "注销账号"
            findViewById<TextView>(R.id.tv_content).text = "注销账号后，该账号下的所有数据将被删除且无法恢复，确定要注销吗？"
        } else {
            findViewById<TextView>(R.id.tv_title).text = "再次确认"
            findViewById<TextView>(R.id.tv_content).text = "再次确认是否注销账号？注销后数据无法恢复。"
        }
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            // The dialog is dismissed before the callback runs, so a follow-up dialog opened by
            // the listener appears alone.
            dismiss()
            surekListen?.onClickAgree()
        }
    }

    interface OnClickListen {
        fun onClickAgree()
    }
}
