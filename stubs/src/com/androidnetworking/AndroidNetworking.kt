package com.androidnetworking

import android.os.Handler
import android.os.Looper
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.ParsedRequestListener
import com.google.gson.Gson
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

/**
 * Stand-in for the networking library the app was built on (not served by any registry here): sends
 * the GET with OkHttp, parses the JSON with Gson and answers on the main thread. The system property
 * api.base (e.g. http://127.0.0.1:8000) points every fixed host at that server, keeping path and query.
 */
object AndroidNetworking {

    fun get(url: String) = RequestBuilder(url)

    class RequestBuilder(url: String) {
        private val urlBuilder = HttpUrl.get(url).newBuilder()
        private var client = OkHttpClient()

        init {
            val base = System.getProperty("api.base")
            if (!base.isNullOrBlank()) {
                val target = HttpUrl.get(base)
                urlBuilder.scheme(target.scheme()).host(target.host()).port(target.port())
            }
        }

        fun addQueryParameter(key: String, value: String) = apply { urlBuilder.addQueryParameter(key, value) }

        /** Requests are sent in the order they are built; the priority changes nothing here. */
        @Suppress("UNUSED_PARAMETER")
        fun setPriority(priority: Priority) = this

        fun setOkHttpClient(okHttpClient: OkHttpClient) = apply { client = okHttpClient }

        fun build() = GetRequest(client, Request.Builder().url(urlBuilder.build()).build())
    }

    class GetRequest(private val client: OkHttpClient, private val request: Request) {

        fun <T> getAsObject(classType: Class<T>, listener: ParsedRequestListener<T>) {
            val main = Handler(Looper.getMainLooper())
            client.newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    main.post { listener.onError(ANError(e.toString(), e)) }
                }

                override fun onResponse(call: Call, response: Response) {
                    val result = try {
                        val body = response.use { it.body()?.string() }
                        if (!response.isSuccessful) throw ANError("HTTP ${response.code()} for ${request.url()}")
                        Gson().fromJson(body, classType) ?: throw ANError("empty body from ${request.url()}")
                    } catch (e: Exception) {
                        main.post { listener.onError(e as? ANError ?: ANError(e.toString(), e)) }
                        return
                    }
                    main.post { listener.onResponse(result) }
                }
            })
        }
    }
}
