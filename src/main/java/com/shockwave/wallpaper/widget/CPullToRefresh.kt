/*
 * Lets a screen set up pull-to-refresh in one call. setOnRefreshBegin installs the header and
 * registers it to follow the pull. It also sets a handler that allows a pull only when the given
 * view can't scroll further up, and then hands the refresh to the OnRefreshBegin callback.
 */
package com.shockwave.wallpaper.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import `in`.srain.cube.views.ptr.PtrClassicDefaultHeader
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler

/** Pull-to-refresh around one scrolling view. */
class CPullToRefresh @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    PtrFrameLayout(context, attrs) {

    interface OnRefreshBegin {
        fun refresh()
    }

    class PullToRefreshHeader(activity: Activity) : PtrClassicDefaultHeader(activity)

    /** v is the content that must be at its top before a pull starts a refresh. */
    fun setOnRefreshBegin(v: View, header: PullToRefreshHeader, pullToRefresh: OnRefreshBegin) {
        headerView = header
        addPtrUIHandler(header)
        setPtrHandler(object : PtrHandler {
            // Tests v rather than the frame's own content view, so the view passed in decides when
            // a pull may start.
            override fun checkCanDoRefresh(frame: PtrFrameLayout, content: View, header: View) =
                PtrDefaultHandler.checkContentCanBePulledDown(frame, v, header)

            override fun onRefreshBegin(frame: PtrFrameLayout) = pullToRefresh.refresh()
        })
    }
}
