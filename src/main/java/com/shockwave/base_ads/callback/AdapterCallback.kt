/*
 * Click callbacks that adapters use to hand a tapped item, optionally with its position, back to
 * the screen.
 */
package com.shockwave.base_ads.callback

interface AdapterCallback {

    interface OnItemClickListener<T> {
        fun onItemClickClicked(value: T)
    }

    interface OnItemClickPositionListener<T> {
        fun onItemClickClicked(value: T, position: Int)
    }
}
