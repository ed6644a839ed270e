package com.shockwave.wallpaper.event

/** Posted when the saved favourites change. */
class ReloadList
