/*
 * Gson target for a category list; the defaults keep fields non-null when the JSON leaves them
 * out.
 */
package com.shockwave.wallpaper.model

data class CategoryModel(val data: ArrayList<Data> = ArrayList()) {
    data class Data(val name: String = "", val url: String = "", val image: String = "")
}
