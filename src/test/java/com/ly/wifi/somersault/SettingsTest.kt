/*
 * Robolectric tests of the settings screens: the about page's version, the agreement links, the
 * two-step deregistration, revoking from the Mine tab, and a switch whose state is stored. mine()
 * opens MineJDYActivity from MainActivity's settings icon and returns both, so tests can check
 * that exits finish both screens. The 3000 ms exit delays are checked on both sides with the main
 * looper's clock.
 */
package com.ly.wifi.somersault

import android.widget.CheckBox
import android.widget.TextView
import app.main.feature.core.config.AgreementStore
import com.ly.wifi.somersault.ui.MainActivity
import com.ly.wifi.somersault.ui.mine.AboutUsJDYActivity
import com.ly.wifi.somersault.ui.mine.MineJDYActivity
import com.ly.wifi.somersault.ui.web.WebJDYActivity
import com.ly.wifi.somersault.util.JDYMmkvUtil
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    private fun title(d: android.app.Dialog) = d.findViewById<TextView>(R.id.tv_title).text.toString()

    private fun mine(): Pair<MainActivity, MineJDYActivity> {
        val main = start(MainActivity::class.java)
        main.tap(R.id.iv_setting)
        return main to follow(main, MineJDYActivity::class.java)
    }

    @Test fun aboutShowsVersionAndAgreementsOpenWeb() {
        val app = RuntimeEnvironment.getApplication()
        // Robolectric's package manager supplies the version name, which the about page shows with
        // a V in front.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionName = "2.3.4"
        // The stored user agreement link must be passed unchanged as the url extra of the web
        // screen.
        JDYMmkvUtil.set("user_agreement", "u")
        val mine = mine().second
        mine.tap(R.id.rl_about)
        val about = follow(mine, AboutUsJDYActivity::class.java)
        assertEquals("V2.3.4", about.findViewById<TextView>(R.id.tv_version).text)
        mine.tap(R.id.rl_user)
        val web = follow(mine, WebJDYActivity::class.java)
        assertEquals("用户协议", web.findViewById<TextView>(R.id.tv_title).text)
        assertEquals("u", web.intent.getStringExtra("url"))
    }

    @Test fun deregisterAsksTwiceThenClearsAgreementAndExits() {
        AgreementStore.agreementStatus = true
        val (main, mine) = mine()
        mine.tap(R.id.rl_delete)
        val first = latestDialog()!!
        assertEquals("注销账号", title(first))
        first.tap(R.id.tv_cancel)
        // Cancel opens no further dialog, so the latest dialog is still the first one.
        assertSame(first, latestDialog())
        advance(1000)
        mine.tap(R.id.rl_delete)
        latestDialog()!!.tap(R.id.tv_sure)
        val second = latestDialog()!!
        assertEquals("再次确认", title(second))
        second.tap(R.id.tv_sure)
        assertEquals("已注销，3s后将自动退出应用", lastToast())
        // At 2900 ms nothing has happened yet; at 3000 ms the agreement is cleared and both
        // screens finish.
        advance(2900)
        assertTrue(AgreementStore.agreementStatus && !main.isFinishing)
        advance(100)
        assertFalse(AgreementStore.agreementStatus)
        assertTrue(main.isFinishing && mine.isFinishing)
    }

    @Test fun revokeFromTabClearsAgreementAndExits() {
        AgreementStore.agreementStatus = true
        val main = start(MainActivity::class.java)
        main.tap(R.id.ll_three)
        main.tap(R.id.rl_delete_user)
        latestDialog()!!.tap(R.id.tv_sure)
        assertEquals("已撤销协议，3s后将自动退出应用", lastToast())
        advance(3000)
        assertFalse(AgreementStore.agreementStatus)
        assertTrue(main.isFinishing)
        main.tap(R.id.rl_about)
        // After the exit the Mine tab's about row starts nothing.
        assertNull(shadowOf(main).peekNextStartedActivity())
    }

    @Test fun switchIsStoredAndSurvivesRestart() {
        val mine = mine().second
        val cb = mine.findViewById<CheckBox>(R.id.cb_switch)
        assertFalse(cb.isChecked)
        cb.tap()
        val main = start(MainActivity::class.java)
        main.tap(R.id.ll_three)
        val tab = main.findViewById<CheckBox>(R.id.cb_switch)
        // A new MainActivity reads the value stored from the settings screen, and unchecking the
        // tab is seen by a new settings screen, so both use one stored value.
        assertTrue(tab.isChecked)
        tab.tap()
        assertFalse(mine().second.findViewById<CheckBox>(R.id.cb_switch).isChecked)
    }
}
