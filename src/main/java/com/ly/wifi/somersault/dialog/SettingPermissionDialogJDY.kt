/*
 * Explains the write-settings permission and reports the user's choice. Both buttons call back,
 * refuse through onClickRefuse and agree through onClickAgree, so the caller learns of either
 * answer.
 */
package com.ly.wifi.somersault.dialog

import android.app.Dialog
import android.content.Context
import android.view.Window
import android.widget.TextView
import com.ly.wifi.somersault.R

/**
 * 说明需要“修改系统设置”权限的弹窗。
 */
class SettingPermissionDialogJDY(context: Context) : Dialog(context) {

    /**
     * Null until setOnClickListen is called; closing by back or an outside tap calls neither
     * method.
     */
    private var listen: OnClickListen? = null

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_setting_permission_jdy)
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dismiss()
            listen?.onClickRefuse()
        }
        findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            dismiss()
            listen?.onClickAgree()
        }
    }

    fun setOnClickListen(l: OnClickListen) {
        listen = l
    }

    abstract class OnClickListen {
        abstract fun onClickAgree()
        abstract fun onClickRefuse()
    }
}
