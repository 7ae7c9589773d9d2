/*
 * Robolectric tests of the WiFi password book: adding, editing, deleting and copying entries, the
 * edit screen's checks, and how entries are stored as one JSON array under password_list in MMKV.
 * Tests open the list from MainActivity or directly, reach the edit screen through follow, and
 * hand its result back to the list by hand, since Robolectric does not deliver it. Stored JSON is
 * compared as exact strings, so field order, ids and type codes must match the app's output
 * exactly.
 */
package com.ly.wifi.somersault

import android.app.Activity
import android.content.ClipboardManager
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ly.wifi.somersault.ui.MainActivity
import com.ly.wifi.somersault.ui.main.AddWifiPasswordJDYActivity
import com.ly.wifi.somersault.ui.main.WifiPasswordJDYActivity
import com.ly.wifi.somersault.util.JDYMmkvUtil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PasswordTest {
    /**
     * Null until the first save, which emptyFieldOrNoPlaceSavesNothing relies on.
     */
    private fun stored() = JDYMmkvUtil.getString("password_list")
    /**
     * Field order id, name, password, remarks, type must match the app's serializer, because
     * stored() is compared as a whole string.
     */
    private fun json(id: Int, n: String, t: Int) = """{"id":$id,"name":"$n","password":"p$n","remarks":"r$n","type":$t}"""
    private fun arr(e: List<String>) = e.joinToString(",", "[", "]")
    /**
     * The RecyclerView is measured and laid out at 1080×1080 first, since view holders only exist
     * after layout; !! fails if the position is not bound.
     */
    private fun row(list: Activity, p: Int): View {
        val rv = list.findViewById<RecyclerView>(R.id.recycler_view)
        val m = View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY)
        rv.measure(m, m); rv.layout(0, 0, 1080, 1080)
        return rv.findViewHolderForAdapterPosition(p)!!.itemView
    }
    /**
     * Depth-first join of every TextView's text with spaces; a row reads, for example, "A pA rA
     * 家庭" (name, password, remarks, place).
     */
    private fun text(v: View): String = if (v is TextView) "${v.text}" else if (v is ViewGroup) (0 until v.childCount).joinToString(" ") { text(v.getChildAt(it)) }.trim() else ""
    /**
     * zip stops at the shorter list, so f gives values to remarks, name and password in that
     * order, and ids with no value are left as they are.
     */
    private fun fill(a: Activity, vararg f: String) = listOf(R.id.et_remarks, R.id.et_name, R.id.et_password).zip(f).forEach { (id, t) -> a.findViewById<EditText>(id).setText(t) }
    /**
     * App time moves 1000 ms before the tap so that it comes at least a second after the previous
     * tap, and the tap's work is then run.
     */
    private fun Activity.save() { advance(1000); tap(R.id.tv_add_password); advance() }
    /**
     * The default id of -1 opens the screen to add an entry, while an existing id opens it to edit
     * that entry.
     */
    private fun add(id: Int = -1, n: String, type: Int) = start(AddWifiPasswordJDYActivity::class.java, Intent().putExtra("password_id", id)).apply { fill(this, "r$n", n, "p$n"); tap(type); save() }
    /**
     * A null n keeps the fields the edit screen loaded, which is how an edit changes only the
     * place.
     */
    private fun via(list: Activity, from: View, n: String?, type: Int) {
        advance(1000); from.tap()
        val a = follow(list, AddWifiPasswordJDYActivity::class.java)
        if (n != null) fill(a, "r$n", n, "p$n")
        a.tap(type); a.save()
        assertEquals("保存成功" to true, lastToast() to a.isFinishing)
        // Robolectric does not return the result by itself, so it is fed to the list with
        // RESULT_OK, which makes the list reload.
        shadowOf(list).receiveResult(a.intent, Activity.RESULT_OK, null); advance()
    }

    @Test fun addEditDeleteFromHome() {
        val main = start(MainActivity::class.java)
        main.tap(R.id.ll_password)
        val list = follow(main, WifiPasswordJDYActivity::class.java)
        // An empty list still shows one placeholder row with the no-data text.
        assertEquals("暂无数据", text(row(list, 0)))
        val add = list.findViewById<View>(R.id.tv_password_add)
        via(list, add, "A", R.id.iv_type_jt)
        via(list, add, "B", R.id.iv_type_qt)
        assertEquals("A pA rA 家庭|B pB rB 其他", text(row(list, 0)) + "|" + text(row(list, 1)))
        via(list, row(list, 0).findViewById(R.id.iv_editor), null, R.id.iv_type_sc)
        assertEquals("A pA rA 商场", text(row(list, 0)))
        // Ids 1 and 2 follow insertion order, and the codes show that the mall place (sc) saves as
        // 2 and the other place (qt) as 3.
        assertEquals(arr(listOf(json(1, "A", 2), json(2, "B", 3))), stored())
        row(list, 1).findViewById<View>(R.id.iv_delete).tap()
        // Cancel leaves B in place, so the second delete tap must open a fresh confirmation
        // dialog.
        latestDialog()!!.tap(R.id.tv_cancel)
        row(list, 1).findViewById<View>(R.id.iv_delete).tap()
        val d = latestDialog()!!
        assertEquals("确定删除WiFi「B」的密码吗？", d.findViewById<TextView>(R.id.tv_content).text)
        d.tap(R.id.tv_sure)
        assertEquals(arr(listOf(json(1, "A", 2))), stored())
        assertEquals("A pA rA 商场", text(row(list, 0)))
    }

    @Test fun emptyFieldOrNoPlaceSavesNothing() {
        val a = start(AddWifiPasswordJDYActivity::class.java)
        for ((i, toast) in listOf("请输入备注", "请输入wifi名称", "请输入wifi密码", "请选择wifi地点").withIndex()) {
            // Iteration i fills the first i fields with "x" and the rest with "": i=0 leaves all
            // three empty, and i=3 fills all three, so the only check left to fail is the missing
            // place.
            fill(a, *Array(i) { "x" }, "", "", ""); a.save()
            assertEquals(toast, lastToast())
        }
        // Places are single choice: picking jt after gs clears gs.
        a.tap(R.id.iv_type_gs); advance(1000); a.tap(R.id.iv_type_jt)
        assertEquals(listOf(false, true, false, false), listOf(R.id.iv_type_gs, R.id.iv_type_jt, R.id.iv_type_sc, R.id.iv_type_qt).map { a.findViewById<View>(it).isSelected })
        assertEquals(null to false, stored() to a.isFinishing)
    }

    @Test fun idIsMaxPlusOneCap30EditsStillSave() {
        // 29 entries with a top id of 40, so the next new one gets 41, which is the max plus one
        // and not the count plus one, and fills the list to 30.
        val old = (1..28).map { json(it, "x", 0) } + json(40, "y", 0)
        JDYMmkvUtil.set("password_list", arr(old))
        add(n = "A", type = R.id.iv_type_gs)
        val full = old + json(41, "A", 0)
        assertEquals(arr(full), stored())
        val r = add(n = "B", type = R.id.iv_type_gs)
        // At 30 entries a new one is refused with the max-30 toast and the screen stays open.
        assertEquals("最多添加30个" to false, lastToast() to r.isFinishing)
        assertEquals(arr(full), stored())
        add(40, "C", R.id.iv_type_qt)
        // The edit of id 40 still saves at the cap and keeps the entry's position, so 41 stays
        // last; this also shows the ordinary place (gs) saved as 0 above.
        assertEquals(arr(old.dropLast(1) + json(40, "C", 3) + json(41, "A", 0)), stored())
    }

    @Test fun tapNameOrPasswordCopiesIt() {
        JDYMmkvUtil.set("password_list", arr(listOf(json(1, "A", 0))))
        val list = start(WifiPasswordJDYActivity::class.java)
        val clip = getApplication().getSystemService(ClipboardManager::class.java)
        for ((id, want) in listOf(R.id.tv_wifi_name to "A", R.id.tv_wifi_password to "pA")) {
            row(list, 0).findViewById<View>(id).tap()
            // Each tap must toast the copied message and put the exact text on the clipboard.
            assertEquals("复制成功 $want", "${lastToast()} ${clip.primaryClip!!.getItemAt(0).text}")
        }
    }
}
