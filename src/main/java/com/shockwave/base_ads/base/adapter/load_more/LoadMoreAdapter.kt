/*
 * Wrapped rows keep their own positions, and the footer always sits at position adapter.itemCount.
 * A data observer relays the wrapped adapter's changes, and inserts or full changes clear the
 * loading flag. When the footer is bound, the listener receives an Enabled handle, through which
 * the caller switches the footer to the no-more or the failed layout. into() sets this wrapper as
 * the RecyclerView's adapter, and a GridLayoutManager set before that call gets a full-width
 * footer.
 */
package com.shockwave.base_ads.base.adapter.load_more

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.shockwave.base_ads.base.adapter.holder.BaseHolder

/**
 * Shows the wrapped adapter's rows and one footer row after them. When the footer comes into view
 * behind a non-empty list, the listener is asked for more, once until the wrapped rows change.
 */
class LoadMoreAdapter(private val adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Handle given to the listener. Each setter redraws only the footer, so the footer's layout
     * reflects the new state.
     */
    interface Enabled {
        fun setLoadMoreEnabled(enabled: Boolean)
        fun setLoadFailed(isFailure: Boolean)
    }

    /**
     * Layout ids for the normal, no-more and failed footers; each is 0 until its setter is called.
     */
    private var footerView = 0
    private var noMoreView = 0
    private var loadFailedView = 0
    private var listener: ((Enabled) -> Unit)? = null
    /**
     * Set when the listener is asked for more items. Cleared when the wrapped adapter reports an
     * insert or a full change, so rebinding the footer does not ask again while a request is
     * pending.
     */
    private var loading = false
    private var loadMoreEnabled = true
    private var loadFailed = false

    private val enabled = object : Enabled {
        override fun setLoadMoreEnabled(enabled: Boolean) {
            loadMoreEnabled = enabled
            // adapter.itemCount is always the footer's position.
            notifyItemChanged(adapter.itemCount)
        }

        override fun setLoadFailed(isFailure: Boolean) {
            loadFailed = isFailure
            notifyItemChanged(adapter.itemCount)
        }
    }

    init {
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                // A full change clears loading too, so a replaced list can ask for more again.
                loading = false
                notifyDataSetChanged()
            }

            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                loading = false
                notifyItemRangeInserted(positionStart, itemCount)
            }

            // Positions of wrapped rows are the same outside the wrapper, so range changes are
            // passed through unshifted.
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) =
                notifyItemRangeChanged(positionStart, itemCount)

            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) =
                notifyItemRangeRemoved(positionStart, itemCount)

            override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) =
                notifyItemMoved(fromPosition, toPosition)
        })
    }

    /**
     * Each setter returns this wrapper, so calls can be chained up to into().
     */
    fun setFooterView(layout: Int) = apply { footerView = layout }

    fun setNoMoreView(layout: Int) = apply { noMoreView = layout }

    fun setLoadFailedView(layout: Int) = apply { loadFailedView = layout }

    fun setListener(listener: (Enabled) -> Unit) = apply { this.listener = listener }

    fun into(recyclerView: RecyclerView) {
        recyclerView.adapter = this
    }

    /**
     * A failure outranks no-more: if both are set, the failed layout is shown.
     */
    private fun footerLayout() = when {
        loadFailed -> loadFailedView
        !loadMoreEnabled -> noMoreView
        else -> footerView
    }

    // A footer's view type is its layout id negated, which no wrapped view type uses.
    override fun getItemViewType(position: Int): Int {
        // Example: with 10 wrapped rows, position 10 returns the negated id of the current footer
        // layout, and positions 0–9 keep the wrapped adapter's own types.
        return if (position == adapter.itemCount) -footerLayout() else adapter.getItemViewType(position)
    }

    /**
     * Always one more than the wrapped count, so an empty list still shows a single footer row.
     */
    override fun getItemCount() = adapter.itemCount + 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // A negative type is a footer, and negating it gives back the layout id to inflate.
        if (viewType < 0) {
            return BaseHolder(LayoutInflater.from(parent.context).inflate(-viewType, parent, false))
        }
        return adapter.onCreateViewHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (position < adapter.itemCount) {
            adapter.onBindViewHolder(holder, position)
        } else if (loadMoreEnabled && !loadFailed && !loading && adapter.itemCount > 0) {
            loading = true
            // The handle lets the callback report no-more or failure. Once rows are added to the
            // wrapped adapter, loading is cleared and a later footer bind can ask again.
            listener?.invoke(enabled)
        }
    }

    /**
     * Runs once, when this adapter is set on the RecyclerView, so only a layout manager present at
     * that moment is adjusted.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        val manager = recyclerView.layoutManager
        if (manager is GridLayoutManager) {
            manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int) =
                    if (position == adapter.itemCount) manager.spanCount else 1
            }
        }
    }
}
