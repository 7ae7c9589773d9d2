package com.ly.wifi.somersault

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import okhttp3.mockwebserver.MockWebServer
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.net.InetAddress
import java.time.Duration

/** Starts an activity as the system would, through create, start, resume and first layout. */
fun <T : Activity> start(cls: Class<T>, intent: Intent? = null): T =
    Robolectric.buildActivity(cls, intent).setup().get()

/** Starts the activity that [from] asked for last, as the system would. */
fun <T : Activity> follow(from: Activity, cls: Class<T>): T {
    // Robolectric takes this intent off its queue, so each call sees the next activity that was
    // started, in order.
    val next = shadowOf(from).nextStartedActivity
    check(next.component?.className == cls.name) { "started ${next.component?.className}, not ${cls.name}" }
    return start(cls, next)
}

/** Lets the main thread run for [ms] of app time (posted and delayed work, Rx and coroutines on it). */
fun advance(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

/** Taps a view and lets the main thread settle. */
fun View.tap() {
    performClick()
    // Zero runs only work that is already due; delayed work posted by the click needs a later
    // advance(ms).
    advance()
}

fun Activity.tap(id: Int) = findViewById<View>(id).tap()

fun Dialog.tap(id: Int) = findViewById<View>(id).tap()

/** A stand-in API host where the app looks for it (api_base_url). */
fun apiServer() = MockWebServer().apply { start(InetAddress.getByName("127.0.0.1"), 8787) }

fun latestDialog(): Dialog? = ShadowDialog.getLatestDialog()

fun lastToast(): String? = ShadowToast.getTextOfLatestToast()

/** Waits, in real time, for work on other threads (network, IO) to reach the main thread. */
fun waitFor(timeoutMs: Long = 10_000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(20)
        // Results posted from other threads wait in the paused main looper until it is idled here.
        advance()
    }
}
