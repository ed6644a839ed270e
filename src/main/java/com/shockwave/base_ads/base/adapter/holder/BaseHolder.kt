package com.shockwave.base_ads.base.adapter.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Plain ViewHolder; binders look child views up from itemView themselves.
 */
class BaseHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
