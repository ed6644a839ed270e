/*
 * Everything is kept in one private preferences file named after the package. Objects are written
 * as JSON strings by a single Gson instance, and ints are stored natively. Writes use apply, so
 * the disk write happens in the background, but reads right after a write already see the new
 * value.
 */
package com.shockwave.base_ads.utils

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/** Values kept in the app's SharedPreferences, objects as Gson JSON. */
object ShareUtils {

    private val gson = Gson()

    private fun preferences(context: Context): SharedPreferences =
        context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)

    operator fun <T> get(context: Context, key: String, classType: Class<T>): T? {
        // Returns null when the key is absent; otherwise the stored JSON is parsed into classType.
        return preferences(context).getString(key, null)?.let { gson.fromJson(it, classType) }
    }

    fun put(context: Context, key: String, value: Any) {
        preferences(context).edit().putString(key, gson.toJson(value)).apply()
    }

    fun putInt(context: Context, key: String, value: Int) {
        preferences(context).edit().putInt(key, value).apply()
    }

    fun getInt(context: Context, key: String, defaultValue: Int): Int {
        return preferences(context).getInt(key, defaultValue)
    }

    /** The list stored under classType's name, empty when there is none. */
    fun <T> getArray(activity: Context, classType: Class<T>): ArrayList<T> {
        // The key is classType's name, so a list saved with put under that class name, as
        // DetailActivity does for FavoriteModel, is found here.
        val json = preferences(activity).getString(classType.name, null) ?: return ArrayList()
        // TypeToken tells Gson the element class; parsing into a raw ArrayList would produce maps
        // instead of T.
        return gson.fromJson(json, TypeToken.getParameterized(ArrayList::class.java, classType).type)
    }
}
