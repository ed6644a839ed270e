package com.androidnetworking.interfaces

import com.androidnetworking.error.ANError

/** Part of the networking stand-in (see AndroidNetworking). */
interface ParsedRequestListener<T> {
    fun onResponse(response: T)
    fun onError(anError: ANError)
}
