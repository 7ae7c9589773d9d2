/*
 * Confirmation for revoking the agreement, built from a fixed layout. Confirm closes the dialog
 * and then calls sureListen, while cancel only closes it.
 */
package com.ly.wifi.somersault.dialog

import android.app.Dialog
import android.content.Context
import android.view.Window
import android.widget.TextView
import com.ly.wifi.somersault.R

/**
 * 撤销协议确认弹窗。
 */
class DeleteUserDialogJDY(context: Context) : Dialog(context) {

    /**
     * Optional; when null, confirming does nothing beyond dismissing.
     */
    var sureListen: OnClickListen? = null

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_delete_user_jdy)
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            dismiss()
            sureListen?.onClickSure()
        }
    }

    interface OnClickListen {
        fun onClickSure()
    }
}
