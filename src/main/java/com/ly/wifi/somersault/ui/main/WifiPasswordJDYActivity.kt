/*
 * Shows the saved Wi-Fi name and password entries, kept as a JSON list under the "password_list"
 * key, and lets the user copy, edit, delete or add them. initView wires up the list and its click
 * handlers, then calls getDataList, which parses the stored JSON and gives it to the adapter.
 * Adding and editing both open AddWifiPasswordJDYActivity with request code 999, and
 * onActivityResult reloads the list when that code comes back. Deletion goes through deletePass,
 * which rewrites the stored JSON and reloads the list. The adapter field must be set in initView
 * before getDataList runs, because it is dereferenced with !!.
 */
package com.ly.wifi.somersault.ui.main

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.os.Bundle
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ly.wifi.somersault.R
import com.ly.wifi.somersault.adapter.JDYPasswordAdapter
import com.ly.wifi.somersault.bean.PasswordInfo
import com.ly.wifi.somersault.dialog.DeletePasswordDialogJDY
import core.core.ext.ext.net.httpOk
import com.ly.wifi.somersault.ui.base.BaseJDYActivity
import com.ly.wifi.somersault.util.JDYMmkvUtil
import com.ly.wifi.somersault.util.JDYRxUtils
import com.ly.wifi.somersault.util.JDYStatusBarUtil

import org.jetbrains.anko.internals.AnkoInternals

class WifiPasswordJDYActivity : BaseJDYActivity() {
    override fun setLayoutId() = R.layout.ac_wifi_password_jdy
    /**
     * Null until initView assigns it; getDataList and the click handlers rely on that assignment
     * having happened.
     */
    var adapter: JDYPasswordAdapter? = null
    override fun initView(savedInstanceState: Bundle?) {
        // Written every time initView runs, whatever the previous value was.
        JDYMmkvUtil.set("isFirstWifi", true)
        JDYStatusBarUtil.setPaddingSmart(this, rl_top)
        JDYStatusBarUtil.darkMode(this)

        iv_back.setOnClickListener {
            finish()
        }

        val mLayoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

        recycler_view.layoutManager = mLayoutManager
        adapter = JDYPasswordAdapter(this)

        recycler_view.adapter = adapter

        // The adapter shows this view whenever setNewInstance receives an empty list, which
        // happens when nothing is stored.
        adapter!!.setEmptyView(R.layout.view_empty_jdy)

        adapter!!.setOnItemChildClickListener { a, v, p ->
            val model = a.data[p] as PasswordInfo
            when (v.id) {

                R.id.iv_delete -> {

                    this@WifiPasswordJDYActivity.httpOk(
                        {
                            // The name is passed with !!, so this path requires the entry's name
                            // to be non-null.
                            val d = DeletePasswordDialogJDY(
                                this@WifiPasswordJDYActivity, model.name!!
                            )
                            d.setOnSelectButtonListener(object : DeletePasswordDialogJDY.OnSelectButtonListener {
                                // Deletion runs only from this sure callback of the dialog.
                                override fun sure() {

                                    deletePass(model)
                                }
                            })
                            d.show()
                        })

                }
                R.id.iv_editor -> {


                    this@WifiPasswordJDYActivity.httpOk(
                        {

                            // Sends the entry's own id as password_id, while the add path sends
                            // -1, so the id tells the two launches apart; request code 999 makes
                            // onActivityResult reload.
                            AnkoInternals.internalStartActivityForResult(
                                this@WifiPasswordJDYActivity,
                                AddWifiPasswordJDYActivity::class.java,
                                999,
                                arrayOf(Pair("password_id", model.id))
                            )

                        }
                    )
                }
                R.id.tv_wifi_name -> {
                    // Both copy branches put plain text on the primary clipboard under the label
                    // "Label" and show a short toast using the application context.
                    val myClipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                    val myClip = ClipData.newPlainText("Label", model.name)
                    myClipboard.setPrimaryClip(myClip)
                    Toast.makeText(
                        this@WifiPasswordJDYActivity.application,
                        "复制成功",
                        Toast.LENGTH_SHORT
                    ).show()

                }
                R.id.tv_wifi_password -> {
                    val myClipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                    val myClip = ClipData.newPlainText("Label", model.password)
                    myClipboard.setPrimaryClip(myClip)
                    Toast.makeText(
                        this@WifiPasswordJDYActivity.application,
                        "复制成功",
                        Toast.LENGTH_SHORT
                    ).show()

                }

            }
        }

        JDYRxUtils.doubleClick(tv_password_add, object : JDYRxUtils.OnEvent {
            override fun onEventClick() {

                this@WifiPasswordJDYActivity.httpOk(
                    {

                        // Sends -1 as password_id, unlike the edit path, which sends a real entry
                        // id.
                        AnkoInternals.internalStartActivityForResult(this@WifiPasswordJDYActivity,
                            AddWifiPasswordJDYActivity::class.java,
                            999,
                            arrayOf(Pair("password_id", -1))
                        )

                    })



            }
        })
        getDataList()

    }

    /**
     * Re-reads the stored JSON and removes the first entry whose id equals model.id, so matching
     * is by id and not by object identity. It then writes the list back and refreshes the adapter
     * from storage. If no id matches, find returns null and nothing is removed, but the list is
     * still written back.
     */
    internal fun deletePass(model: PasswordInfo) {
        val r: String? = JDYMmkvUtil.getString("password_list")
        val gson2 = Gson()
        var list: MutableList<PasswordInfo> = gson2.fromJson(
            r,
            object : TypeToken<List<PasswordInfo>>() {}.type
        )
        val info = list.find {
            it.id == model.id
        }
        list.remove(info)
        val gson = Gson()
        val timeline = gson.toJson(list)
        JDYMmkvUtil.set("password_list", timeline)

        getDataList()

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // resultCode is not checked, so any return from the form with code 999 reloads the list.
        when (requestCode) {
            999->{
                getDataList()
            }
        }
    }

    /**
     * A null or empty stored string, or a parsed list with no entries, gives the adapter a new
     * empty list, which brings up the empty view. Otherwise the parsed list is handed over as it
     * is.
     */
    private fun getDataList(){
        val r: String? = JDYMmkvUtil.getString("password_list")
        if (!r.isNullOrEmpty()) {
            val gson3 = Gson()
            var list: MutableList<PasswordInfo> = gson3.fromJson(
                r, object : TypeToken<List<PasswordInfo>>() {}.type
            )
            if (list.isNotEmpty()) {
                adapter!!.setNewInstance(list)
            } else {
                adapter!!.setNewInstance(mutableListOf())
            }
        }else{
            adapter!!.setNewInstance(mutableListOf())
        }
    }

    /**
     * Left empty; the first load happens at the end of initView.
     */
    override fun initData() {
    }
}
