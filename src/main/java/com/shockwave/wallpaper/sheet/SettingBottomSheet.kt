/*
 * Settings sheet built on the given main activity. It shows the activity's version name and opens
 * the theme and policy screens with a fade, keeping the main screen open. It also starts a mailto
 * intent to emailStr for feedback, and each action dismisses the sheet first.
 */
package com.shockwave.wallpaper.sheet

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.shockwave.base_ads.activity.BaseMainActivity
import com.shockwave.wallpaper.R
import com.shockwave.wallpaper.ui.PolicyActivity
import com.shockwave.wallpaper.ui.ThemeActivity

class SettingBottomSheet(private val activity: BaseMainActivity) : BottomSheetDialog(activity) {

    init {
        setContentView(R.layout.sheet_setting)
        // The safe calls leave a row inactive if the layout lacks that view.
        findViewById<TextView>(R.id.tvVersion)?.text = activity.getString(R.string.version, activity.versionName())
        findViewById<View>(R.id.tvTheme)?.setOnClickListener { open(ThemeActivity::class.java) }
        findViewById<View>(R.id.tvPolicy)?.setOnClickListener { open(PolicyActivity::class.java) }
        findViewById<View>(R.id.tvFeedback)?.setOnClickListener {
            dismiss()
            // ACTION_SENDTO with a mailto uri offers only apps that handle mail addresses.
            activity.startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + activity.emailStr())))
        }
    }

    private fun open(cls: Class<*>) {
        dismiss()
        // true adds the fade, and false keeps the main activity open beneath the new screen.
        activity.openNewActivity(cls, true, false)
    }
}
