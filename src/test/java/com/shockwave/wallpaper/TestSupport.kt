package com.shockwave.wallpaper

import android.app.Activity
import android.content.Intent
import android.os.Looper
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/**
 * The backend's API on a MockWebServer, pointed at through api.base: getWallpaper.php cuts 1-based
 * pages from `total` items of each type, getCategory.php and the config answer the set bodies.
 */
class FakeBackend : ExternalResource() {
    val server = MockWebServer()
    /**
     * 26 items per type: with 10 per page, page 3 holds the last 6.
     */
    var total = 26
    var fail = false
    var categories = """{"data":[{"name":"Nature","url":"https://store.example/nature","image":""}]}"""
    var config = """{"privacyPolicy":"https://policy.example/p.html","showNativeScroll":true,
        "moreApps":[${(1..5).joinToString(",") { """{"name":"App $it","icon":"","url":"https://store.example/$it"}""" }}]}"""

    override fun before() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val url = request.requestUrl!!
                val body = when {
                    // Every path answers 500 while this is set, the config included.
                    fail -> return MockResponse().setResponseCode(500)
                    url.encodedPath().endsWith("getWallpaper.php") -> {
                        val type = url.queryParameter("type")!!
                        val perPage = url.queryParameter("per_page")!!.toInt()
                        // Pages are 1-based: page 2 of 10 starts at item 11.
                        val first = (url.queryParameter("page")!!.toInt() - 1) * perPage + 1
                        // Items past total are cut: page 2 of 20 gives 21 to 26, and a page past
                        // the end an empty array.
                        val items = (first until first + perPage).filter { it <= total }
                        """{"$type":[${items.joinToString(",") { """{"link":"https://img.example/$type/$it.jpg"}""" }}]}"""
                    }
                    // Any other path, such as the root, gets the config.
                    url.encodedPath().endsWith("getCategory.php") -> categories
                    else -> config
                }
                return MockResponse().setBody(body)
            }
        }
        server.start()
        // The app reads api.base to reach this server; it is set before the test launches
        // anything.
        System.setProperty("api.base", server.url("/").toString())
    }

    override fun after() {
        // AppCompat recreates every live activity when the night mode changes, even a past test's
        launched.forEach { runCatching { it.pause().stop().destroy() } }
        launched.clear()
        // Cleared so a later run without the rule does not reach a stopped server.
        System.clearProperty("api.base")
        server.shutdown()
    }

    /** The query of each getWallpaper.php request so far, e.g. "latest 1 10". */
    fun pages(): List<String> = (0 until server.requestCount).map { server.takeRequest().requestUrl!! }
        .filter { it.encodedPath().endsWith("getWallpaper.php") }
        .map { "${it.queryParameter("type")} ${it.queryParameter("page")} ${it.queryParameter("per_page")}" }
}

/** Runs the main looper, in 100 ms steps of its clock, until the condition holds. */
fun waitUntil(condition: () -> Boolean) {
    // 300 rounds of 100 ms give up to 30 s of looper time.
    repeat(300) {
        if (condition()) return
        // The real sleep lets work on other threads, such as network calls, move on between
        // rounds.
        Thread.sleep(10)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }
    throw AssertionError("condition not met")
}

/**
 * Every launched controller, torn down in FakeBackend.after.
 */
private val launched = mutableListOf<ActivityController<*>>()

fun <T : Activity> launch(cls: Class<T>, intent: Intent? = null): T =
    Robolectric.buildActivity(cls, intent ?: Intent()).setup().also { launched.add(it) }.get()

/** The next activity this one started, created, started and resumed. */
fun Activity.next(): Activity {
    var intent: Intent? = null
    // nextStartedActivity removes the intent it returns, so each call sees the next one.
    waitUntil { intent = shadowOf(this).nextStartedActivity; intent != null }
    @Suppress("UNCHECKED_CAST")
    return launch(Class.forName(intent!!.component!!.className) as Class<Activity>, intent)
}
