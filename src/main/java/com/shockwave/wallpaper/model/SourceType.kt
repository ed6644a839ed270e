package com.shockwave.wallpaper.model

/** The type parameter of getWallpaper.php. */
enum class SourceType(val value: String) {
    LATEST("latest"),
    POPULAR("popular"),
    LIVE("live"),
    /**
     * The value is desktop, the list ImageModel reads for this type.
     */
    LANDSCAPE("desktop")
}
