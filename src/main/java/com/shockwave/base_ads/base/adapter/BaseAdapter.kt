/*
 * RecyclerView adapter with a single layout. Every row is inflated from getLayoutId into a
 * BaseHolder and filled by bindData from the item at the same index in list.
 */
package com.shockwave.base_ads.base.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.shockwave.base_ads.base.adapter.holder.BaseHolder

abstract class BaseAdapter<T> : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Backing list. Changing it directly needs a notify call, which the helpers below make
     * themselves.
     */
    val list = ArrayList<T>()

    abstract fun getLayoutId(): Int

    abstract fun bindData(holder: BaseHolder, data: T, position: Int)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return BaseHolder(LayoutInflater.from(parent.context).inflate(getLayoutId(), parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds as long as onCreateViewHolder, which only creates BaseHolders, is not
        // overridden.
        bindData(holder as BaseHolder, list[position], position)
    }

    override fun getItemCount() = list.size

    fun addArrayList(array: List<T>) {
        list.addAll(array)
        // Redraws every row, not only the appended ones.
        notifyDataSetChanged()
    }

    /**
     * Clearing and then adding produces one notification that covers both steps.
     */
    fun replaceArrayList(array: List<T>) {
        list.clear()
        addArrayList(array)
    }

    fun clearAllItem() {
        list.clear()
        notifyDataSetChanged()
    }
}
