/*
 * Lets the user enter a remark, a Wi-Fi name, a password and one of four location types, then
 * stores the entry in a JSON list kept in MMKV under "password_list". When the screen is opened
 * with a "password_id" extra, getDataBean fills the form from the stored entry with that id, and
 * saveData later overwrites that entry instead of adding a new one. The four type icons share
 * password_type, and refreshUI turns its value into the selected state of the icons. saveData
 * checks the fields first, then creates the list, edits an entry in place, or appends one with the
 * next id, up to 30 entries.
 */
package com.ly.wifi.somersault.ui.main

import android.os.Bundle
import android.text.Editable
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ly.wifi.somersault.R
import com.ly.wifi.somersault.bean.PasswordInfo
import com.ly.wifi.somersault.ui.base.BaseJDYActivity
import com.ly.wifi.somersault.util.JDYMmkvUtil
import com.ly.wifi.somersault.util.JDYRxUtils
import com.ly.wifi.somersault.util.JDYStatusBarUtil
import com.ly.wifi.somersault.util.JDYToastUtils
import base.base.ext.ext.functions.launchSafely

class AddWifiPasswordJDYActivity : BaseJDYActivity() {
    override fun setLayoutId(): Int {
        return R.layout.activity_add_wifi_password
    }

    /**
     * -1 marks a new entry. initView replaces the initial 0 with the intent value before anything
     * reads this field.
     */
    var password_id: Int? = 0
    /**
     * Type code 0–3, or -1 while no type is chosen; saveData will not save while it is -1.
     */
    var password_type: Int? = -1

    override fun initView(savedInstanceState: Bundle?) {
        // 获取顶部布局
        val topLayout = findViewById<RelativeLayout>(R.id.rl_top)
        // 为顶部布局添加状态栏 padding
        JDYStatusBarUtil.setPaddingSmart(this, topLayout)
        // 设置深色模式状态栏（图标和文字颜色）
        JDYStatusBarUtil.darkMode(this)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        // A missing extra gives -1, which skips loading below, so saveData finds no matching entry
        // and appends a new one.
        password_id = intent.getIntExtra("password_id", -1)

        JDYRxUtils.doubleClick(findViewById<TextView>(R.id.tv_add_password), object : JDYRxUtils.OnEvent{
            override fun onEventClick() {
                launchSafely {
                    saveData()
                }
            }
        })
        // Each icon stores its own code (gs 0, jt 1, sc 2, qt 3), the same codes getDataBean reads
        // back from stored entries.
        JDYRxUtils.doubleClick(findViewById<ImageView>(R.id.iv_type_gs), object : JDYRxUtils.OnEvent{
            override fun onEventClick() {
                password_type = 0
                refreshUI()
            }
        })
        JDYRxUtils.doubleClick(findViewById<ImageView>(R.id.iv_type_jt), object : JDYRxUtils.OnEvent{
            override fun onEventClick() {

                password_type = 1
                refreshUI()
            }
        })
        JDYRxUtils.doubleClick(findViewById<ImageView>(R.id.iv_type_sc), object : JDYRxUtils.OnEvent{
            override fun onEventClick() {
                password_type = 2

                refreshUI()
            }
        })
        JDYRxUtils.doubleClick(findViewById<ImageView>(R.id.iv_type_qt), object : JDYRxUtils.OnEvent{
            override fun onEventClick() {
                password_type = 3

                refreshUI()
            }
        })
        if (password_id != -1) {
            getDataBean()
        }

    }
    /**
     * Parses the whole stored list and finds the entry by id. If the key is empty or no id
     * matches, the form stays blank and password_type stays -1.
     */
    private fun  getDataBean(){
        // 从 MMKV 读取密码列表（假设已保存为 JSON 字符串）
        val passwordListJson = JDYMmkvUtil.getString("password_list")
        if (!passwordListJson.isNullOrEmpty()) {
            val gson = Gson()
            val listType = object : TypeToken<List<PasswordInfo>>() {}.type
            val passwordList = gson.fromJson<List<PasswordInfo>>(passwordListJson, listType)
            val passwordBean = passwordList?.find { it.id == password_id }
            if (passwordBean != null) {
                findViewById<EditText>(R.id.et_remarks).text=Editable.Factory.getInstance().newEditable(passwordBean.remarks)
                findViewById<EditText>(R.id.et_name).text=Editable.Factory.getInstance().newEditable(passwordBean.name)
                findViewById<EditText>(R.id.et_password).text=Editable.Factory.getInstance().newEditable(passwordBean.password)
                findViewById<ImageView>(R.id.iv_type_gs).isSelected = passwordBean.type==0
                findViewById<ImageView>(R.id.iv_type_jt).isSelected = passwordBean.type==1
                findViewById<ImageView>(R.id.iv_type_sc).isSelected = passwordBean.type==2
                findViewById<ImageView>(R.id.iv_type_qt).isSelected = passwordBean.type==3
                // Copying the stored type keeps it chosen, so saving without tapping an icon still
                // passes the type check.
                password_type = passwordBean.type
            }

        }

    }

    /**
     * Selection depends only on password_type, so a value outside 0–3 leaves all four icons
     * unselected.
     */
    private fun refreshUI() {
        findViewById<ImageView>(R.id.iv_type_gs).isSelected = password_type==0
        findViewById<ImageView>(R.id.iv_type_jt).isSelected = password_type==1
        findViewById<ImageView>(R.id.iv_type_sc).isSelected = password_type==2
        findViewById<ImageView>(R.id.iv_type_qt).isSelected = password_type==3
    }
    override fun initData() {

    }
    /**
     * The checks run in order and the first empty field decides the toast. Nothing is written
     * unless every check passes.
     */
    fun saveData(){
        if (findViewById<EditText>(R.id.et_remarks).text.toString().isEmpty()) {
            JDYToastUtils.showLong("请输入备注")

            return
        }
        if (findViewById<EditText>(R.id.et_name).text.toString().isEmpty()) {
            JDYToastUtils.showLong("请输入wifi名称")
            return
        }
        if (findViewById<EditText>(R.id.et_password).text.toString().isEmpty()) {
            JDYToastUtils.showLong("请输入wifi密码")
            return
        }
        if (password_type==-1) {
            JDYToastUtils.showLong("请选择wifi地点")
            return
        }
        val et = PasswordInfo()
        et.remarks=findViewById<EditText>(R.id.et_remarks).text.toString()
        et.name=findViewById<EditText>(R.id.et_name).text.toString()
        et.password=findViewById<EditText>(R.id.et_password).text.toString()
        et.type=password_type
        val passwordListJson = JDYMmkvUtil.getString("password_list")
        // With no stored list, the entry gets id 1 whatever password_id is.
        if (passwordListJson.isNullOrEmpty()) {
            et.id = 1 // 第一个密码 ID 为 1
            val newList = mutableListOf(et)
            JDYMmkvUtil.set("password_list", Gson().toJson(newList))
            JDYToastUtils.showLong("保存成功")
            finish()
        }else{
            val gson = Gson()
            val listType = object : TypeToken<List<PasswordInfo>>() {}.type
            // The cast lets the new entry be added to the same list that is written back below.
            val passwordList = gson.fromJson<List<PasswordInfo>>(passwordListJson, listType) as MutableList<PasswordInfo>
            // When editing, the stored entry's fields are replaced one by one and its id is kept,
            // then the whole list is written again.
            val password = passwordList.find { it.id == password_id }
            if (password!=null){
                password.remarks=et.remarks
                password.name=et.name
                password.password=et.password
                password.type=et.type
                JDYMmkvUtil.set("password_list", gson.toJson(passwordList))
                JDYToastUtils.showLong("保存成功")
                finish()
            }else{
                // The 30-entry limit applies only when appending. Editing an existing entry never
                // reaches this check.
                if(passwordList.size >= 30) {
                    JDYToastUtils.showLong("最多添加30个")
                    return
                }
                // The next id is the largest existing id plus one. For example, ids 1, 4 and 2
                // give 5, so gaps between ids are not filled.
                var maxId = 0
                for (passwordInfo in passwordList) {
                    if (passwordInfo.id!! > maxId) maxId = passwordInfo.id!!
                }
                et.id = maxId + 1
                passwordList.add(et)
                JDYMmkvUtil.set("password_list", gson.toJson(passwordList))
                JDYToastUtils.showLong("保存成功")
                finish()
            }

        }
    }
}
