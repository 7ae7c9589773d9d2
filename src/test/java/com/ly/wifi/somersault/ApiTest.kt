/*
 * Robolectric tests of the app's calls to a mock web server: the version check on the mine screen,
 * feedback submission, and the agreement list fetched by the splash. Each test queues canned
 * responses, drives the screens with taps and waits for the visible result. It then reads the
 * request body that the server received.
 */
package com.ly.wifi.somersault

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.ly.wifi.somersault.ui.MainActivity
import com.ly.wifi.somersault.ui.mine.FeedbackJDYActivity
import com.ly.wifi.somersault.ui.mine.MineJDYActivity
import com.ly.wifi.somersault.ui.splash.SplashActivityZs
import com.ly.wifi.somersault.util.JDYMmkvUtil
import okhttp3.mockwebserver.MockResponse
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ApiTest {
    private val server = apiServer()
    @After fun stop() = server.shutdown()
    /**
     * Wraps data in the success envelope with code 200. Data is inserted raw, so callers pass JSON
     * text, and a string needs its own quotes.
     */
    private fun ok(data: String) = MockResponse().setBody("""{"code":200,"message":"ok","data":$data}""")
    /**
     * configValue is itself JSON escaped inside a string, so the app parses the response and then
     * that string. mustUpdate selects the forced or the optional dialog.
     */
    private fun update(status: Int, v: String, must: Boolean = false) = ok("""{"status":$status,"configValue":"{\"versionId\":\"$v\",""" +
        """\"versionBody\":\"修复问题\",\"downloadUrl\":\"http://dl/a.apk\",\"mustUpdate\":$must}"}""")
    /**
     * Waits up to 5 s for the next recorded request; the !! fails the test when none arrives.
     */
    private fun body() = server.takeRequest(5, TimeUnit.SECONDS)!!.body.readUtf8()
    /**
     * Opens the main screen and switches to the tab that holds rl_update and rl_fb.
     */
    private fun mine() = start(MainActivity::class.java).apply { tap(R.id.ll_three) }
    private fun text(v: View?) = (v as TextView).text.toString()

    @Test fun newerVersionOpensForcedUpdateDialog() {
        server.enqueue(update(1, "1.0.1", true))
        val a = mine()
        a.tap(R.id.rl_update)
        waitFor { latestDialog()?.isShowing == true }
        // The version check posts only the app source, the channel and the config key.
        assertEquals("""{"appSource":"jdywf","channelName":"official","configKey":"version_message_info"}""", body())
        val d = latestDialog()!!
        assertEquals("发现新版本 V1.0.1", text(d.findViewById(R.id.tv_title)))
        assertEquals("修复问题", text(d.findViewById(R.id.tv_content)))
        // A forced update hides cancel and cannot be dismissed. It stays open after the download
        // link has been launched as an intent's data.
        assertEquals(View.GONE, d.findViewById<View>(R.id.tv_cancel).visibility)
        assertFalse(shadowOf(d).isCancelable)
        d.tap(R.id.tv_sure)
        assertEquals("http://dl/a.apk", shadowOf(a).nextStartedActivity.dataString)
        assertTrue(d.isShowing)
    }

    /**
     * A success with the same version (1.0), an older version, status 0, an HTTP 500 and an
     * envelope code 500 all end in the same up-to-date toast, and no dialog is shown.
     */
    @Test fun sameOlderOffOrFailedShowsLatestThenOptionalDialogCloses() {
        val a = start(MineJDYActivity::class.java)
        for (r in listOf(update(1, "1.0"), update(1, "0.9.9"), update(0, "1.0.1"), MockResponse().setResponseCode(500),
            MockResponse().setBody("""{"code":500,"message":"bad","data":null}"""))) {
            // Resetting first keeps the previous round's toast from satisfying the wait.
            ShadowToast.reset()
            server.enqueue(r)
            // Each round waits 1000 first, the interval after which JDYRxUtils.doubleClick accepts
            // another tap.
            advance(1000)
            a.tap(R.id.rl_update)
            waitFor { lastToast() != null }
            assertEquals("您已是最新版本", lastToast())
        }
        assertNull(latestDialog())
        server.enqueue(update(1, "1.0.0.1"))
        advance(1000)
        a.tap(R.id.rl_update)
        waitFor { latestDialog()?.isShowing == true }
        val d = latestDialog()!!
        assertTrue(shadowOf(d).isCancelable)
        d.tap(R.id.tv_cancel)
        assertFalse(d.isShowing)
    }

    @Test fun feedbackIsSentAndScreenCloses() {
        val f = follow(mine().apply { tap(R.id.rl_fb) }, FeedbackJDYActivity::class.java)
        server.enqueue(ok("\"ok\""))
        f.findViewById<EditText>(R.id.et_content).setText(" 太慢 ")
        f.findViewById<EditText>(R.id.et_contact).setText("qq 123")
        f.tap(R.id.tv_submit)
        waitFor { f.isFinishing }
        assertEquals("提交成功", lastToast())
        // The content is trimmed (" 太慢 " is sent as "太慢"), while the contact is sent as typed.
        assertEquals("""{"appSource":"jdywf","channelName":"official","content":"太慢","contact":"qq 123"}""", body())
    }

    @Test fun emptyFeedbackIsNotSentAndFailureKeepsScreen() {
        val f = start(FeedbackJDYActivity::class.java)
        // Whitespace-only content is refused on the device; the requestCount of 1 below proves
        // that only the second submit reached the server.
        f.findViewById<EditText>(R.id.et_content).setText("   ")
        f.tap(R.id.tv_submit)
        assertEquals("请输入反馈内容", lastToast())
        server.enqueue(MockResponse().setBody("""{"code":500,"message":"bad","data":null}"""))
        f.findViewById<EditText>(R.id.et_content).setText("x")
        f.tap(R.id.tv_submit)
        // An error envelope gives the failure toast, and the screen stays open.
        waitFor { lastToast() == "提交失败，请稍后重试" }
        assertTrue(body().contains("\"content\":\"x\""))
        assertEquals(1, server.requestCount)
        assertFalse(f.isFinishing)
    }

    @Test fun splashStoresAgreementList() {
        // Each protocolType maps to one stored key, as the final assertion pairs them: 1 privacy,
        // 2 user, 7 sdk list, 8 detailed list.
        server.enqueue(ok("""[{"protocolType":1,"protocolUrl":"p"},{"protocolType":2,"protocolUrl":"u"},""" +
            """{"protocolType":7,"protocolUrl":"s"},{"protocolType":8,"protocolUrl":"d"}]"""))
        start(SplashActivityZs::class.java)
        // Polls the key of the last entry; the other keys are checked afterwards.
        waitFor { JDYMmkvUtil.getString("detailed_list_agreement") != null }
        assertEquals("/agreement/list", server.takeRequest().path)
        assertEquals(listOf("p", "u", "s", "d"), listOf("privacy_agreement", "user_agreement", "sdk_list_agreement",
            "detailed_list_agreement").map { JDYMmkvUtil.getString(it) })
    }
}
