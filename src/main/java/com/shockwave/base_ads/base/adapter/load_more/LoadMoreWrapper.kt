package com.shockwave.base_ads.base.adapter.load_more

import androidx.recyclerview.widget.RecyclerView

object LoadMoreWrapper {

    /** Starts wrapping the adapter in a footer row; finish with LoadMoreAdapter.into. */
    @Suppress("UNCHECKED_CAST")
    fun with(adapter: RecyclerView.Adapter<*>): LoadMoreAdapter {
        // Unchecked; holders flow between this wrapper and the wrapped adapter unchanged.
        return LoadMoreAdapter(adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>)
    }
}
