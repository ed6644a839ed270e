package com.shockwave.base_ads.model

/** The app's config from the splash request, stored with ShareUtils under this class's name. */
data class DataModel(
    val moreApps: ArrayList<MoreApp> = ArrayList(),
    val privacyPolicy: String = "",
    val showNativeScroll: Boolean = false
) {
    /**
     * With defaults on every field Kotlin adds a no-arg constructor, so Gson keeps these values
     * for missing fields.
     */
    data class MoreApp(val name: String = "", val icon: String = "", val url: String = "")
}
