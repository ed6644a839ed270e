/*
 * Attaches a vertical linear, horizontal linear or grid layout manager to a RecyclerView. The get
 * variants also return the manager they attached. Attach the manager before LoadMoreAdapter.into,
 * because that adapter only sets up the footer's span when it is attached.
 */
package com.shockwave.base_ads.utils

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

object RecyclerUtils {

    fun layoutLinear(activity: Context, mRecyclerView: RecyclerView) {
        getLayoutLinear(activity, mRecyclerView)
    }

    fun layoutLinearHorizontal(activity: Context, mRecyclerView: RecyclerView) {
        mRecyclerView.layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
    }

    fun getLayoutLinear(activity: Context, mRecyclerView: RecyclerView): LinearLayoutManager {
        // also assigns the manager before returning it, so the caller receives the instance that
        // is attached.
        return LinearLayoutManager(activity).also { mRecyclerView.layoutManager = it }
    }

    fun layoutGirdDefault(activity: Context, spanCount: Int, mRecyclerView: RecyclerView) {
        getLayoutGirdDefault(activity, spanCount, mRecyclerView)
    }

    fun getLayoutGirdDefault(activity: Context, spanCount: Int, mRecyclerView: RecyclerView): GridLayoutManager {
        // spanCount must be at least 1, because GridLayoutManager rejects smaller values.
        return GridLayoutManager(activity, spanCount).also { mRecyclerView.layoutManager = it }
    }
}
