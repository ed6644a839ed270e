/*
 * Interleaves an ad slot into a RecyclerView list after every interval() data items, converting
 * between adapter positions and indexes into the inherited list. getItemCount, isAdPosition and
 * getPositionAd hold the layout arithmetic. getItemViewType, onCreateViewHolder and
 * onBindViewHolder use that arithmetic to choose either an ad holder or a BaseHolder bound through
 * bindData. Each ad slot is filled or emptied at most once per adapter position, tracked in
 * operations. The add, change and remove helpers take data indexes and send the matching
 * adapter-position notifications, including for the trailing ad slot that appears or disappears as
 * the list size crosses a multiple of interval().
 */
package com.shockwave.base_ads.base.adapter

import android.os.Build
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.shockwave.base_ads.R
import com.shockwave.base_ads.ads.BaseAds
import com.shockwave.base_ads.ads.widget.NativeAds
import com.shockwave.base_ads.ads.widget.NativeBannerAds
import com.shockwave.base_ads.ads.widget.NativeType
import com.shockwave.base_ads.base.adapter.holder.AdHolder
import com.shockwave.base_ads.base.adapter.holder.BaseHolder
import com.shockwave.base_ads.model.DataModel
import com.shockwave.base_ads.utils.ShareUtils

abstract class BaseAd2Adapter<T> : BaseAdapter<T>() {

    /**
     * Set this only when the RecyclerView uses a StaggeredGridLayoutManager, because binding then
     * casts the ad row's layout params to that manager's type so the ad spans every column.
     */
    var isStagger = false
    /**
     * View type for ad rows; it has to differ from every type the base adapter returns for data
     * rows.
     */
    private val TYPE_ADS = 900
    /**
     * Number of data items in each group before an ad slot; it is used as a divisor throughout, so
     * it has to be positive.
     */
    protected abstract fun interval(): Int
    protected abstract fun isFullLayout(): Boolean
    protected abstract fun isMedium(): Boolean
    protected abstract fun nativeType(): NativeType

    fun addSingleItemAd(item: T) {
        item?.let {
            val count = itemCount
            list.add(it)
            // The rows added: the item, and the ad slot that follows it when it fills a group.
            notifyItemRangeInserted(count, itemCount - count)
        }
    }

    /**
     * Takes a data index. With interval 3, index 5 maps to adapter position 5 + 5/3 = 6.
     */
    fun notifyItemChangedAd(position: Int) {
        if (position >= interval()) {
            val pos = position / interval()
            notifyItemChanged(position + pos)
        } else {
            notifyItemChanged(position)
        }
    }

    /**
     * Converts a data index to its adapter position, adding one for each complete group before it,
     * but only while native ads are enabled.
     */
    fun getPositionWithAd(position: Int): Int {
        if (BaseAds.hasNative())
            return position + (position / interval())
        else return position
    }

    /**
     * Converts an adapter position to a data index by subtracting the ad slots at or before it.
     * With interval 3, position 5 gives 5 - 6/4 = 4 and position 4 gives 3.
     */
    fun getPositionAd(position: Int): Int {
        val pos = (position + 1) / (interval() + 1)
        return position - pos
    }

    override fun getItemCount(): Int {
        // Each complete group of interval() items adds one ad slot, so with interval 3 a list of 7
        // gives 9 rows, with ads at positions 3 and 7.
        return list.size + list.size / interval()
    }

    override fun getItemViewType(position: Int): Int {
        return if (isAdPosition(position)) TYPE_ADS else super.getItemViewType(
            getPositionAd(
                position
            )
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == TYPE_ADS) {
            // isMedium and isFullLayout pick one of four layouts. Each root is cast to
            // FrameLayout, and binding later looks up my_template_medium or my_template inside it.
            return if (isMedium()) {
                if (isFullLayout()) {
                    AdHolder(
                        LayoutInflater.from(parent.context)
                            .inflate(R.layout.item_ads_native_ad_full, parent, false) as FrameLayout
                    )
                } else {
                    AdHolder(
                        LayoutInflater.from(parent.context)
                            .inflate(R.layout.item_ads_native_ad, parent, false) as FrameLayout
                    )
                }
            } else {
                if (isFullLayout()) {
                    AdHolder(
                        LayoutInflater.from(parent.context)
                            .inflate(R.layout.item_ads_native_banner_ad_full, parent, false) as FrameLayout
                    )
                } else {
                    AdHolder(
                        LayoutInflater.from(parent.context)
                            .inflate(R.layout.item_ads_native_banner_ad, parent, false) as FrameLayout
                    )
                }
            }
        } else {
            return BaseHolder(
                LayoutInflater.from(parent.context).inflate(getLayoutId(), parent, false)
            )
        }
    }

    /**
     * Adapter positions whose ad slot has already been loaded or emptied. Nothing in this class
     * clears it, so a slot that shifts onto an already recorded position is not processed again.
     */
    private val operations = HashMap<Int, Boolean>()

    // Every (interval + 1)-th slot holds an ad.
    private fun isAdPosition(position: Int): Boolean {
        return (position + 1) % (interval() + 1) == 0
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val type = getItemViewType(position)
        if (type == TYPE_ADS) {
            if (isStagger) {
                val layoutParams = viewHolder.itemView.layoutParams
                (layoutParams as StaggeredGridLayoutManager.LayoutParams).isFullSpan = true
            }
            val holder = viewHolder as AdHolder
            // Ad content is only handled on the first bind of each position; later rebinds leave
            // the existing views as they are.
            if (!operations.containsKey(position)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // Native ads are loaded only on API 29 and above, and only when the stored
                    // DataModel has showNativeScroll set; every other case empties the template
                    // container.
                    val model = ShareUtils.get(
                        holder.binding.context,
                        DataModel::class.java.name,
                        DataModel::class.java
                    )
                    if (model != null) {
                        if (model.showNativeScroll) {
                            // Calling run() rather than start() executes the block synchronously
                            // on the binding thread.
                            Thread {
                                if (isMedium()) {
                                    val native: NativeAds =
                                        holder.binding.findViewById<NativeAds>(R.id.my_template_medium)
                                    native.setNativeType(nativeType())
                                    BaseAds.loadBaseNativeAd(
                                        holder.binding.context,
                                        0,
                                        native
                                    )
                                } else {
                                    val native: NativeBannerAds =
                                        holder.binding.findViewById<NativeBannerAds>(R.id.my_template)
                                    native.setNativeType(nativeType())
                                    BaseAds.loadBaseNativeBannerAd(
                                        holder.binding.context,
                                        0,
                                        native
                                    )
                                }
                            }.run()
                        } else {
                            if (isMedium()) {
                                holder.binding.findViewById<NativeAds>(R.id.my_template_medium)
                                    .removeAllViews()
                            } else {
                                holder.binding.findViewById<NativeBannerAds>(R.id.my_template)
                                    .removeAllViews()
                            }
                        }
                    } else {
                        if (isMedium()) {
                            holder.binding.findViewById<NativeAds>(R.id.my_template_medium)
                                .removeAllViews()
                        } else {
                            holder.binding.findViewById<NativeBannerAds>(R.id.my_template)
                                .removeAllViews()
                        }
                    }
                } else {
                    if (isMedium()) {
                        holder.binding.findViewById<NativeAds>(R.id.my_template_medium)
                            .removeAllViews()
                    } else {
                        holder.binding.findViewById<NativeBannerAds>(R.id.my_template)
                            .removeAllViews()
                    }
                }
                operations.put(position, true)
            }
        } else {
            // Data rows are bound with their list index, not their adapter position.
            val pos = getPositionAd(position)
            val data = list[pos]
            bindData(viewHolder as BaseHolder, data, pos)
        }
    }

    /**
     * Takes a data index. The bounds check compares it against itemCount, which counts ad slots
     * too.
     */
    fun removePositionAd(position: Int) {
        if (position in 0 until itemCount) {
            if (position >= interval()) {
                val pos = position / interval()
                // Same mapping as getPositionWithAd: with interval 3, index 4 is removed from
                // adapter position 5.
                val p = pos + position
                list.removeAt(position)
                notifyItemRemoved(p)
                notifyLastAdSlotRemoved()
                // The second argument is a count, so every row from p onward is rebound to pick up
                // its shifted index.
                notifyItemRangeChanged(p, itemCount)
            } else {
                list.removeAt(position)
                notifyItemRemoved(position)
                notifyLastAdSlotRemoved()
                notifyItemRangeChanged(position, itemCount)
            }
        }
    }

    // A list that filled its last group before the removal also loses the ad slot after it.
    private fun notifyLastAdSlotRemoved() {
        // When the remainder after removal is interval-1, the old size was a multiple of interval
        // and ended with an ad slot. That slot has moved to position itemCount after the first
        // removal. For example, with interval 3 and size 6 going to 5, the ad at 7 is reported
        // removed at 6.
        if (list.size % interval() == interval() - 1) notifyItemRemoved(itemCount)
    }

    /**
     * Sends the same notifications as removePositionAd without touching the list, so the caller
     * must already have removed the item, because the trailing-slot check reads the current list
     * size.
     */
    fun removePositionOnlyAd(position: Int) {
        if (position in 0 until itemCount) {
            if (position >= interval()) {
                val pos = position / interval()
                val p = pos + position
                notifyItemRemoved(p)
                notifyLastAdSlotRemoved()
                notifyItemRangeChanged(p, itemCount)
            } else {
                notifyItemRemoved(position)
                notifyLastAdSlotRemoved()
                notifyItemRangeChanged(position, itemCount)
            }
        }
    }
}
