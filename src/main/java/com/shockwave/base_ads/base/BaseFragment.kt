/*
 * Fragment version of BaseActivity. It inflates getLayoutId without attaching the view, and once
 * the view exists it runs init with that view and then listener.
 */
package com.shockwave.base_ads.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

abstract class BaseFragment : Fragment() {

    abstract fun getLayoutId(): Int

    abstract fun init(view: View)

    abstract fun listener()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // false because the fragment manager attaches the returned view itself.
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init(view)
        listener()
    }

    /**
     * Throws if the fragment is not attached, or if its host activity is not a BaseActivity.
     */
    fun baseActivity(): BaseActivity = requireActivity() as BaseActivity
}
