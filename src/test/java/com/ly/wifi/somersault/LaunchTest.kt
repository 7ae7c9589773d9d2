/*
 * Robolectric tests of the first-launch flow: the splash agreement dialog, the SDK init that
 * follows agreeing, the delayed hand-off to MainActivity, agreement links fetched into MMKV, and
 * MainActivity's tabs and double-back exit. Each test drives real activities through the TestKit
 * helpers, moving app time with advance and polling background network work with waitFor. A
 * MockWebServer is bound before every test and shut down after it, and the UMConfigure stub's flag
 * is cleared first so that only an init done within the test counts.
 */
package com.ly.wifi.somersault

import android.content.Intent
import android.webkit.WebView
import android.widget.TextView
import app.main.feature.core.config.AgreementStore
import com.ly.wifi.somersault.app.JDYMyApplication
import com.ly.wifi.somersault.config.JDYSourceConfig
import com.ly.wifi.somersault.ui.MainActivity
import com.ly.wifi.somersault.ui.base.BaseJDYFragment
import com.ly.wifi.somersault.ui.main.WifiJDYFragment
import com.ly.wifi.somersault.ui.mine.MineJDYFragment
import com.ly.wifi.somersault.ui.phonecool.JDYPhoneCoolingFragment
import com.ly.wifi.somersault.ui.splash.SplashActivityZs
import com.ly.wifi.somersault.ui.web.WebJDYActivity
import com.ly.wifi.somersault.util.JDYMmkvUtil
import com.umeng.commonsdk.UMConfigure
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    private lateinit var server: MockWebServer
    private val splash = SplashActivityZs::class.java

    @Before fun setUp() {
        // The stub keeps this flag in a Kotlin object, so it is cleared here; otherwise an init
        // from earlier code could satisfy the isInit assertions.
        UMConfigure.isInit = false
        // apiServer binds a fixed port, so tearDown must shut it down before the next test can
        // bind it again.
        server = apiServer()
    }
    @After fun tearDown() = server.shutdown()

    @Test fun agreeStoresFlagAndOpensMainAfter3s() {
        // The index extra must reach MainActivity unchanged, which the check after the 3000 ms
        // wait confirms.
        val s = start(splash, Intent().putExtra("index", 2))
        latestDialog()!!.tap(R.id.tv_agree)
        assertTrue(AgreementStore.agreementStatus && UMConfigure.isInit)
        // 2900 ms gives no started activity and 100 ms more gives one, which pins the hand-off to
        // 3000 ms after agreeing.
        advance(2900)
        assertNull(shadowOf(s).peekNextStartedActivity())
        advance(100)
        assertEquals(2, follow(s, MainActivity::class.java).intent.getIntExtra("index", 0))
        assertTrue(s.isFinishing)
    }

    @Test fun refuseClosesSplash() {
        val s = start(splash)
        val dialog = latestDialog()!!
        // A back press must leave the agreement dialog open, so the user has to agree or refuse.
        dialog.onBackPressed()
        assertTrue(dialog.isShowing)
        dialog.tap(R.id.tv_user)
        // Nothing has been stored for the user agreement in this test, so tapping its link only
        // toasts that no agreement content is available yet.
        assertEquals("暂无协议内容，请稍后再试", lastToast())
        dialog.tap(R.id.tv_refuse)
        advance(3000)
        // Refusing closes the splash, starts no screen and leaves the agreement flag false.
        assertTrue(s.isFinishing && !AgreementStore.agreementStatus)
        assertNull(shadowOf(s).peekNextStartedActivity())
    }

    @Test fun returningRunInitsSdkAndGoesToMain() {
        // A stored agreement makes the application's onCreate init the SDK itself, and the splash
        // then skips the dialog.
        AgreementStore.agreementStatus = true
        (RuntimeEnvironment.getApplication() as JDYMyApplication).onCreate()
        assertTrue(UMConfigure.isInit)
        val s = start(splash)
        assertNull(latestDialog())
        advance(3000)
        follow(s, MainActivity::class.java)
    }

    @Test fun agreementListStoredAndKeptOnFailure() {
        // chunked(2) gives the pairs 1p, 3x, 2u, 7s and 8d, so types 1, 2, 7 and 8 map to p, u, s
        // and d, while type 3's x lands in none of the four keys checked.
        val items = "1p3x2u7s8d".chunked(2).joinToString { """{"protocolType":${it[0]},"protocolUrl":"${it[1]}"}""" }
        server.enqueue(MockResponse().setBody("""{"code":200,"message":"ok","data":[$items]}"""))
        // The second splash start gets this failing reply, and the later check shows that the
        // stored links stay as they were.
        server.enqueue(MockResponse().setResponseCode(500))
        fun stored() = listOf("privacy", "user", "sdk_list", "detailed_list").map { JDYMmkvUtil.getString(it + "_agreement") }
        val s = start(splash)
        // The detailed list is the last of the four keys read, so the test waits for it.
        waitFor { stored()[3] != null }
        assertEquals(listOf("p", "u", "s", "d"), stored())
        latestDialog()!!.tap(R.id.tv_privacy)
        val web = follow(s, WebJDYActivity::class.java)
        assertEquals("隐私政策", web.findViewById<TextView>(R.id.tv_title).text)
        assertEquals("p", shadowOf(web.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
        start(splash)
        waitFor { server.requestCount == 2 }
        // Real time lets the failing response be handled before stored() is read again.
        Thread.sleep(300)
        assertEquals(listOf("p", "u", "s", "d"), stored())
    }

    @Test fun tabsSwitchFragmentsAndBackTwiceExits() {
        val main = start(MainActivity::class.java)
        // Only BaseJDYFragment instances count, so other fragments in the manager do not affect
        // the checks.
        fun frags() = main.supportFragmentManager.fragments.filter { it is BaseJDYFragment }
        fun shown() = frags().filter { !it.isHidden }.map { it.javaClass }
        assertEquals(listOf(WifiJDYFragment::class.java), shown())
        main.tap(R.id.ll_two)
        assertEquals(listOf(JDYPhoneCoolingFragment::class.java), shown())
        main.tap(R.id.ll_three)
        assertEquals(listOf(MineJDYFragment::class.java), shown())
        // Temperature is reset to 0 so that reopening the cooling tab must set it again, to a
        // value in 25..39.
        JDYSourceConfig.getInstance().temperature = 0
        main.tap(R.id.ll_two)
        assertTrue(JDYSourceConfig.getInstance().temperature in 25..39)
        main.tap(R.id.ll_one)
        assertEquals(listOf(WifiJDYFragment::class.java), shown())
        // Three fragments after four tab switches show that tabs hide and show the fragments they
        // made instead of adding new ones.
        assertEquals(3, frags().size)
        main.onBackPressed()
        // The first back press only toasts a hint to press again; only the second one finishes the
        // activity.
        assertEquals("请再按一次退出程序", lastToast())
        assertFalse(main.isFinishing)
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }
}
