/*
 * Robolectric tests of the speed test on MainActivity's WiFi tab and its finish screen,
 * downloading from a local MockWebServer. run() queues one reply, starts a test, waits in real
 * time for the finish screen to be started and checks the reset main screen and the single request
 * made. The first test follows the view model's live samples and the needle angle, then checks
 * that the finish screen shows the peak in MB/s and eight times its integer part as bandwidth.
 */
package com.ly.wifi.somersault

import android.app.Activity
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.ly.wifi.somersault.ui.MainActivity
import com.ly.wifi.somersault.ui.main.WifiJDYFragment
import com.ly.wifi.somersault.ui.netspeed.NetSpeedFinishJDYActivity
import com.tools.common.util.speed.SpeedFormatter
import com.wifi.tool.lib.speed.viewmodel.SpeedViewModel
import okhttp3.mockwebserver.MockResponse
import okio.Buffer
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Locale
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SpeedTestTest {
    private val server = apiServer()
    private val locale = Locale.getDefault()
    /**
     * The default locale is restored because a test changes it for the whole JVM.
     */
    @After fun after() { server.shutdown(); Locale.setDefault(locale) }
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun Activity.result() = listOf(text(R.id.tv_finish_context), text(R.id.tv_style_ok))
    /**
     * 3 MiB (3,145,728 bytes) sent in 8 KiB pieces every 3 ms is about 2.6 MiB/s over 384 pieces,
     * roughly 1.15 s, which is long enough for several samples and keeps the peak inside 0.1..10.
     */
    private fun body() = MockResponse().setBody(Buffer().write(ByteArray(3 shl 20))).throttleBody(8 shl 10, 3, TimeUnit.MILLISECONDS)
    private fun run(main: MainActivity, response: MockResponse, tapAgain: Boolean = true, sample: (MainActivity) -> Unit = {}): Activity {
        server.enqueue(response)
        val asked = server.requestCount
        main.tap(R.id.tv_start)
        assertEquals("测速中...", main.text(R.id.tv_start))
        if (tapAgain) { advance(1000); main.tap(R.id.tv_start) }
        // sample runs on every poll, so it can check the screen while the test is running.
        waitFor { sample(main); shadowOf(main).peekNextStartedActivity() != null }
        assertEquals("测速完成", lastToast())
        assertEquals(listOf("开始测速", "0"), listOf(main.text(R.id.tv_start), main.text(R.id.tv_speed)))
        // Exactly one more request, so the second tap in a run must not start another download.
        assertEquals(asked + 1, server.requestCount)
        // takeRequest returns the oldest recorded request, so each run() call takes the one it
        // caused.
        assertTrue(server.takeRequest().path!!.startsWith("/speedtest"))
        return follow(main, NetSpeedFinishJDYActivity::class.java)
    }

    @Test fun runEndsOnFinishScreenWithPeak() {
        Locale.setDefault(Locale.GERMANY) // a comma locale: the MB/s text keeps '.'
        val main = start(MainActivity::class.java)
        // Starting with 0.0 keeps max() defined; only values whose type is 5 are added.
        val samples = mutableListOf(0.0) // KB/s, every sample the fragment's view model hands on
        ViewModelProvider(main.supportFragmentManager.fragments.first { it is WifiJDYFragment })[SpeedViewModel::class.java]
            .speed.observeForever { if (it.type == 5) samples += it.size }
        val finish = run(main, body()) {
            val s = it.text(R.id.tv_speed)
            // The needle angle is -125 + 2.5 × the shown speed; for example 50 gives 0° and 10
            // gives -100°.
            if (s != "0") assertEquals(-125f + 2.5f * s.toFloat(), it.findViewById<android.view.View>(R.id.iv_zhizheng).rotation, 0.01f)
        }
        // Peak KB/s ÷ 1024 gives MB/s; for example 2,662 KB/s gives about 2.6, shown as "2.6MB/S"
        // with bandwidth 2 × 8 = 16MB.
        val peak = SpeedFormatter.toText(samples.max().toLong() / 1024.0)
        assertTrue(samples.size > 2 && peak.toDouble() in 0.1..10.0)
        assertEquals(listOf("${peak}MB/S", "相当于${peak.toDouble().toInt() * 8}MB带宽"), finish.result())
    }

    @Test fun nextRunStartsFromZeroAndRefusalEndsIt() {
        val main = start(MainActivity::class.java)
        // at full speed the download ends before the first 500 ms sample
        val fast = MockResponse().setBody(Buffer().write(ByteArray(3 shl 20)))
        // With an unthrottled body the result must still be above zero.
        assertTrue(run(main, fast, tapAgain = false).result()[0].removeSuffix("MB/S").toDouble() > 0)
        advance(1000)
        // answered after the second tap, which must not start another download
        assertEquals(listOf("0.0MB/S", "相当于0MB带宽"), run(main, MockResponse().setResponseCode(500).setHeadersDelay(1, TimeUnit.SECONDS)).result())
    }

    @Test fun finishWithoutResultKeepsItsTexts() {
        val finish = start(NetSpeedFinishJDYActivity::class.java)
        // Opened with no extras, the finish screen keeps its own 0MB/S texts.
        assertEquals(listOf("0MB/S", "相当于0MB带宽"), finish.result())
        finish.tap(R.id.iv_back)
        assertTrue(finish.isFinishing)
    }
}
