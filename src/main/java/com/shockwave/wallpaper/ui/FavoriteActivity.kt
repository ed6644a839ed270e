/*
 * Shows the saved favorites in a two-column grid and reloads them from ShareUtils storage through
 * a BaseRx callback. init attaches the grid first, then loads the list, registers for events and
 * loads a banner; onDestroy unregisters. A ReloadList event triggers a fresh read 100 ms later.
 * The llFavorite view is shown when the list is empty or the load reports an error, and hidden
 * otherwise. Tapping an item sends every favorite's link and the tapped position to
 * DetailActivity.
 */
package com.shockwave.wallpaper.ui

import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.shockwave.base_ads.ads.BaseAds
import com.shockwave.base_ads.base.BaseActivity
import com.shockwave.base_ads.base.BaseRx
import com.shockwave.base_ads.callback.AdapterCallback
import com.shockwave.base_ads.utils.EventBusUtil
import com.shockwave.base_ads.utils.RecyclerUtils
import com.shockwave.base_ads.utils.ShareUtils
import com.shockwave.wallpaper.R
import com.shockwave.wallpaper.adapter.FavoriteAdapter
import com.shockwave.wallpaper.event.ReloadList
import com.shockwave.wallpaper.model.FavoriteModel
import com.shockwave.wallpaper.model.ImageModel
import io.reactivex.ObservableEmitter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.ArrayList

@Suppress("DEPRECATION")
class FavoriteActivity : BaseActivity(),
    AdapterCallback.OnItemClickPositionListener<FavoriteModel> {

    /**
     * Created on first use and kept for the activity's life, so each reload swaps the contents of
     * this one instance.
     */
    private val adapter: FavoriteAdapter by lazy {
        FavoriteAdapter(activity = this)
    }

    override fun getLayoutId() = R.layout.activity_favorite

    /**
     * Registration comes after the first getList, so ReloadList events posted before it are not
     * received by this screen.
     */
    override fun init() {
        setUpAdapter()
        getList()

        //Register
        EventBusUtil.register(this)

        //Banner
        BaseAds.loadBanner(this, 0, findViewById<LinearLayout>(R.id.frame_banner))
    }

    /**
     * Pairs with the register call in init, so the bus drops this activity once it is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        //UnRegister
        EventBusUtil.unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventReloadList(reloadList: ReloadList) {
        // The no-argument Handler binds to the calling thread's looper; with ThreadMode.MAIN that
        // is the main thread, so the reload runs there after 100 ms.
        Handler().postDelayed({ getList() }, 100)
    }

    override fun listener() {
        findViewById<AppCompatImageView>(R.id.btnBack).setOnClickListener {
            onBackPressed()
        }
    }

    private fun setUpAdapter() {
        //Apply Adapter
        RecyclerUtils.layoutGirdDefault(
            activity = this,
            spanCount = 2,
            mRecyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        )
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }

    /**
     * Each call reads the whole stored list and replaces the adapter's items rather than
     * appending, so repeated reloads do not duplicate entries.
     */
    private fun getList() {
        BaseRx<ArrayList<FavoriteModel>>().create(object : BaseRx.BaseRxCallBack<ArrayList<FavoriteModel>>() {
            override fun onError(e: Throwable) {
                try {
                    findViewById<LinearLayout>(R.id.llFavorite).visibility = View.VISIBLE
                } catch (e2: Exception) {
                    e2.stackTrace
                }
            }

            override fun onResponse(result: ArrayList<FavoriteModel>) {
                //Add Array
                adapter.replaceArrayList(result)

                try {
                    // Example: three stored favorites hide the empty view; zero favorites show it.
                    if (result.size != 0) {
                        findViewById<LinearLayout>(R.id.llFavorite).visibility = View.GONE
                    } else {
                        findViewById<LinearLayout>(R.id.llFavorite).visibility = View.VISIBLE
                    }
                } catch (e2: Exception) {
                    e2.stackTrace
                }
            }

            override fun onSubscribe(emitter: ObservableEmitter<ArrayList<FavoriteModel>>) {
                try {
                    val array = ShareUtils.getArray(
                        activity = this@FavoriteActivity,
                        classType = FavoriteModel::class.java
                    )
                    // Passes the stored list on to onResponse; an exception from getArray is
                    // caught and printed here, so it is not passed to the emitter's error path.
                    emitter.onNext(array)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * Links are copied in adapter order, so the tapped position indexes the same item in the list
     * sent. Example: tapping the third of five favorites sends POSITION 2 with five links.
     */
    override fun onItemClickClicked(value: FavoriteModel, position: Int) {
        //Tao ArrayList<Model>
        val list = ArrayList<ImageModel.Data>()
        for (i in 0 until adapter.list.size) {
            list.add(ImageModel.Data(link = adapter.list[i].url))
        }

        //Putbudle
        val bundle = Bundle()
        bundle.putInt("POSITION", position)
        // FAVORITE set to true tells the detail screen it was opened from this list.
        bundle.putBoolean("FAVORITE", true)
        bundle.putParcelableArrayList("LINK", list)
        openNewActivity(DetailActivity::class.java, bundle, true, false)
    }
}
