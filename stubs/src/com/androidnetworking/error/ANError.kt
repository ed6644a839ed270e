package com.androidnetworking.error

/** Part of the networking stand-in (see AndroidNetworking): a failed request. */
class ANError(message: String, cause: Throwable? = null) : Exception(message, cause)
