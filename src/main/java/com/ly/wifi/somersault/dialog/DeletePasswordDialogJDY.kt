/*
 * Confirmation for deleting one saved Wi-Fi password, with the network named in its text. Only the
 * confirm button calls the listener; cancel just closes.
 */
package com.ly.wifi.somersault.dialog

import android.app.Dialog
import android.content.Context
import android.view.Window
import android.widget.TextView
import com.ly.wifi.somersault.R

/**
 * 删除已保存WiFi密码的确认弹窗。
 */
class DeletePasswordDialogJDY(context: Context, name: String) : Dialog(context) {

    private var listener: OnSelectButtonListener? = null

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_delete_password_jdy)
        // name is inserted as given, so "Home" gives 确定删除WiFi「Home」的密码吗？
        findViewById<TextView>(R.id.tv_content).text = "确定删除WiFi「$name」的密码吗？"
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            dismiss()
            listener?.sure()
        }
    }

    /**
     * With no listener set, confirm only dismisses the dialog.
     */
    fun setOnSelectButtonListener(l: OnSelectButtonListener) {
        listener = l
    }

    interface OnSelectButtonListener {
        fun sure()
    }
}
