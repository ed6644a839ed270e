package com.shockwave.wallpaper.widget

import android.content.Context
import android.media.MediaPlayer
import android.util.AttributeSet
import android.widget.VideoView

/** A VideoView that hands its player to a callback once it is prepared. */
class CVideo @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : VideoView(context, attrs) {

    interface OnVideoCallback {
        fun onVideoListener(mp: MediaPlayer)
    }

    fun setOnVideoCallback(callback: OnVideoCallback) {
        // Replaces any earlier prepared listener, so only the latest callback is called.
        setOnPreparedListener { callback.onVideoListener(it) }
    }
}
