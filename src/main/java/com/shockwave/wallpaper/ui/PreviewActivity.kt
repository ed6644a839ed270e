/*
 * Previews one wallpaper full screen with a lock-screen style clock over it. The LINK extra is
 * shown either as a muted, looping video or as a Glide image, depending on its suffix. A broadcast
 * receiver is registered for time changes, and onEventTimeChange refreshes the time and date
 * labels whenever a TimeChange event arrives through EventBus. The videoLoaded flag is set only by
 * the video callback, and it gates pause and resume so the player is never touched before it is
 * ready.
 */
package com.shockwave.wallpaper.ui

import android.content.Intent
import android.content.IntentFilter
import android.media.MediaPlayer
import android.view.View
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.shockwave.base_ads.base.BaseActivity
import com.shockwave.base_ads.glide.GlideApp
import com.shockwave.base_ads.utils.EventBusUtil
import com.shockwave.base_ads.utils.TimeUtils
import com.shockwave.wallpaper.R
import com.shockwave.wallpaper.event.TimeChange
import com.shockwave.wallpaper.receiver.TimeChangeReceiver
import com.shockwave.wallpaper.utils.FileUtils
import com.shockwave.wallpaper.widget.CVideo
import kotlinx.android.synthetic.main.activity_preview.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.TimeZone

class PreviewActivity : BaseActivity() {
    private var url = ""
    /**
     * Becomes true only inside the CVideo callback, so it stays false for images and for videos
     * that are still loading.
     */
    private var videoLoaded: Boolean = false
    private val receiver = TimeChangeReceiver()

    override fun getLayoutId(): Int {
        return R.layout.activity_preview
    }

    override fun init() {
        fullScreencall()
        EventBusUtil.register(this)
        handlerReceiver()
        // If the bundle or the key is missing, calling toString on null gives the text "null", not
        // an empty string.
        url = baseBundle?.getString("LINK").toString()

        // Only an "mp4" suffix is treated as video. Any other URL goes to Glide, which first shows
        // a copy at 30% of full size and caches both the source and the decoded result on disk.
        if (FileUtils.getSuffix(url) == "mp4") {
            previewImage.visibility = View.GONE
            viewLoading.visibility = View.VISIBLE
            videoView.setVideoPath(url)
        } else {
            videoView.visibility = View.GONE
            GlideApp.with(this)
                .load(url)
                .thumbnail(0.3f)
                .placeholder(R.color.colorPlaceholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(previewImage)
        }
        tv_time.text = TimeUtils.getCurrentTime(TimeUtils.HOUR_MIN, TimeZone.getDefault().id)
        tv_day.text = TimeUtils.getCurrentTime(TimeUtils.WEEK_DATE_MONTH_, TimeZone.getDefault().id)
    }


    /**
     * ACTION_TIME_TICK arrives once a minute and can only be received by a receiver registered in
     * code. Together with the clock and time zone change actions, this keeps the labels current
     * while the screen is open.
     */
    private fun handlerReceiver() {
        val intentFilter = IntentFilter()
        intentFilter.addAction(Intent.ACTION_TIME_CHANGED)
        intentFilter.addAction(Intent.ACTION_TIME_TICK)
        intentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED)
        registerReceiver(receiver, intentFilter)
    }

    /**
     * The event carries nothing that is used. It only triggers a fresh read of the current time in
     * the default zone, and it runs on the main thread so the views can be updated.
     */
    @Suppress("UNUSED_PARAMETER")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventTimeChange(event: TimeChange) {
        tv_time.text = TimeUtils.getCurrentTime(TimeUtils.HOUR_MIN, TimeZone.getDefault().id)
        tv_day.text = TimeUtils.getCurrentTime(TimeUtils.WEEK_DATE_MONTH_, TimeZone.getDefault().id)
    }

    override fun onPause() {
        super.onPause()
        if (FileUtils.getSuffix(url) == "mp4") {
            // Pausing a video that has not finished loading is skipped, because the player is not
            // ready yet.
            if (videoLoaded)
                videoView.pause()
        }
    }

    override fun onResume() {
        super.onResume()
        if (videoLoaded)
            videoView.resume()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusUtil.unregister(this)
        // Unregisters the instance registered in handlerReceiver, with the same context.
        unregisterReceiver(receiver)
    }

    override fun listener() {
        // Once CVideo hands over its MediaPlayer, the player loops and is muted, the video is
        // marked loaded, the spinner is hidden and playback starts.
        videoView.setOnVideoCallback(object : CVideo.OnVideoCallback {
            override fun onVideoListener(mp: MediaPlayer) {
                mp.isLooping = true
                mp.setVolume(0f, 0f)
                videoLoaded = true
                viewLoading.visibility = View.GONE
                videoView.start()
            }
        })
    }
}
