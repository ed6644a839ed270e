/*
 * Requires main screens to supply a version name string and an email address string.
 */
package com.shockwave.base_ads.activity

import com.shockwave.base_ads.base.BaseActivity

abstract class BaseMainActivity : BaseActivity() {

    abstract fun versionName(): String

    abstract fun emailStr(): String
}
