/*
 * Turns every broadcast this receiver gets into a TimeChange event on the default EventBus,
 * whatever the intent's action.
 */
package com.shockwave.wallpaper.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.shockwave.base_ads.utils.EventBusUtil
import com.shockwave.wallpaper.event.TimeChange

class TimeChangeReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        EventBusUtil.post(TimeChange())
    }
}
