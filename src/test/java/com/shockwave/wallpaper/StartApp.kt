package com.shockwave.wallpaper

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.shockwave.base_ads.model.DataModel
import com.shockwave.base_ads.utils.ShareUtils
import com.shockwave.wallpaper.ui.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The app's start, as the README runs it against the stub backend (-Dapi.base=...): opens
 * SplashActivity, waits for the screen it opens and prints that screen's texts and the stored config.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        // No FakeBackend here: api.base has to come from the command line, as the README's run
        // gives it.
        val splash = launch(SplashActivity::class.java)
        val next = splash.next()
        println("${splash.javaClass.simpleName} opened ${next.javaClass.simpleName}")
        texts(next.window.decorView).forEach { println("  shows: $it") }
        // Prints null when the start stored no config.
        println("stored DataModel: ${ShareUtils[next, DataModel::class.java.name, DataModel::class.java]}")
    }

    /**
     * Hidden views and everything under them are skipped, so only what is on screen prints.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        // Blank texts are dropped.
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
