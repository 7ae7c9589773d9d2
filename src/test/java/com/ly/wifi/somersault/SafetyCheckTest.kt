/*
 * Robolectric tests of the three-step safety check screen, its timed progress and what it shows
 * during and after a run. RxJava's computation scheduler is replaced with a TestScheduler, so tick
 * moves Rx time by whole seconds and then runs the main looper to apply the UI changes. state()
 * turns the three rows and the start button into one string that is checked second by second.
 */
package com.ly.wifi.somersault

import android.app.Activity
import android.view.View
import com.ly.wifi.somersault.ui.MainActivity
import com.ly.wifi.somersault.ui.main.*
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SafetyCheckTest {
    private val clock = TestScheduler()
    /**
     * Only the computation scheduler is replaced; tearDown resets the plugins so that other tests
     * get the real one.
     */
    @Before fun setUp() { RxJavaPlugins.setComputationSchedulerHandler { clock } }
    @After fun tearDown() = RxJavaPlugins.reset()
    private fun tick(s: Long) { clock.advanceTimeBy(s, TimeUnit.SECONDS); advance() }
    /**
     * Each row reads name, then ✓ if its done icon is visible, then … if its progress bar is
     * visible; for example "安全✓" is a finished row and "待检查…" a pending one that is still
     * spinning.
     */
    private fun Activity.state() = listOf(Triple(tv_progress_name_1, iv_progress_complate_1, progressbar_1), Triple(tv_progress_name_2, iv_progress_complate_2, progressbar_2), Triple(tv_progress_name_3, iv_progress_complate_3, progressbar_3))
        .joinToString(" ", postfix = " ${tv_start.text}") { (n, ok, bar) -> "${n.text}" + (if (ok.visibility == View.VISIBLE) "✓" else "") + (if (bar.visibility == View.VISIBLE) "…" else "") }
    private fun Activity.go() { advance(1000); tap(R.id.tv_start) }
    private val w = "待检查…"
    private val ok = "安全✓"

    @Test fun fullRunThenSecondRunFromHome() {
        val main = start(MainActivity::class.java)
        main.tap(R.id.ll_rubbing_net)
        val a = follow(main, SafeSpeedJDYActivity::class.java)
        assertEquals("待检查 待检查 待检查 开始检测", a.state())
        val s1 = "$ok $w $w 检测中"
        val s2 = "$ok $ok $w 检测中"
        // Seven states at one-second steps: all three pending at 0 s and 1 s, the first safe at 2
        // s, the second at 4 s, and all three at 6 s, when the button offers another check.
        val want = listOf("$w $w $w 检测中", "$w $w $w 检测中", s1, s1, s2, s2, "$ok $ok $ok 再次检测")
        // The second run starts from the finished screen and must begin again at all pending.
        repeat(2) {
            a.go()
            for (s in want) { assertEquals(s, a.state()); tick(1) }
        }
    }

    @Test fun tapDuringRunToastsAndBackStopsIt() {
        val a = start(SafeSpeedJDYActivity::class.java)
        a.go(); tick(2)
        // A second tap while a run is going only toasts that checking is in progress and does not
        // restart it.
        a.go()
        assertEquals("正在检测中... $ok $w $w 检测中", "${lastToast()} ${a.state()}")
        // Five more seconds after back leave the state frozen at the 2 s step, so leaving stops
        // the timer.
        a.tap(R.id.iv_back); tick(5)
        assertEquals("true $ok $w $w 检测中", "${a.isFinishing} ${a.state()}")
    }
}
