package com.shockwave.base_ads.base.adapter.holder

import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView

/**
 * ViewHolder that exposes its FrameLayout item view as binding.
 */
class AdHolder(val binding: FrameLayout) : RecyclerView.ViewHolder(binding)
