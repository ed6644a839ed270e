/*
 * Template for screens. onCreate sets the layout from getLayoutId and then calls init and listener
 * in that order, so views are set up before handlers are attached. openNewActivity starts another
 * screen, optionally with extras, a fade transition and finishing of the current one.
 */
package com.shockwave.base_ads.base

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity

abstract class BaseActivity : AppCompatActivity() {

    /** The extras this screen was opened with. */
    val baseBundle: Bundle?
        get() = intent.extras

    abstract fun getLayoutId(): Int

    abstract fun init()

    abstract fun listener()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        init()
        listener()
    }

    fun openNewActivity(cls: Class<*>, bundle: Bundle?, isAnimation: Boolean, isFinish: Boolean) {
        val intent = Intent(this, cls)
        bundle?.let { intent.putExtras(it) }
        startActivity(intent)
        // overridePendingTransition only affects the transition started just before it, so it must
        // follow startActivity.
        if (isAnimation) overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        if (isFinish) finish()
    }

    /**
     * Shortcut for the four-argument overload with no extras.
     */
    fun openNewActivity(cls: Class<*>, isAnimation: Boolean, isFinish: Boolean) {
        openNewActivity(cls, null, isAnimation, isFinish)
    }

    @Suppress("DEPRECATION")
    fun fullScreencall() {
        // Hides the status bar while laying the content out as if the bar were there, so the
        // content does not jump when the bar shows or hides.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_FULLSCREEN
    }
}
