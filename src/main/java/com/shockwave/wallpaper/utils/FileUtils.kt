package com.shockwave.wallpaper.utils

object FileUtils {

    /** The file extension of a link, lower case, e.g. "mp4"; empty when it has none. */
    fun getSuffix(url: String): String {
        // The query and folders are cut first, so "a.b/clip.MP4?x=1" gives "mp4" and "a.b/clip"
        // gives "".
        return url.substringBefore('?').substringAfterLast('/').substringAfterLast('.', "").lowercase()
    }
}
