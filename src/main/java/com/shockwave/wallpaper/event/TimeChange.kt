package com.shockwave.wallpaper.event

/** Posted when the clock, date or time zone changes. */
class TimeChange
