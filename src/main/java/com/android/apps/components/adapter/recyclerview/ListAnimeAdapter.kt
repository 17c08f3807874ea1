/*
 * Adapter that shows a list of Anime, where an entry named "loading" stands in for a spinner row
 * at the end. Callers append pages with addListStory, replace everything with updateListAnime, and
 * bracket a fetch with addViewLoading and removeViewLoading so the sentinel sits only at the tail.
 * A tapped row opens AnimeDetailFragment in the host activity, sometimes only after an ad.
 */
package com.android.apps.components.adapter.recyclerview

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView

import com.android.apps.R
import com.android.apps.model.Anime
import com.android.apps.utils.ads.AdsUtils
import com.android.apps.utils.fragment.push
import com.android.apps.views.fragments.animedetail.AnimeDetailFragment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

class ListAnimeAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    
    var itemClick: OnClick? = null
    /**
     * Backing list for all rows, including the loading sentinel when one has been added.
     */
    private val listStory = ArrayList<Anime>()

    /**
     * The counter lives here, so it is shared by every adapter instance rather than reset per
     * list.
     */
    companion object {
        // Number of item clicks so far; an ad is shown on the 1st, 5th and 10th click
        private var count: Int = 1
        const val VIEW_TYPE_ITEM = 0
        const val VIEW_TYPE_LOADING = 1
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    inner class LoadingHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    fun addListStory(list: List<Anime>) {
        /**
         * The insert range starts at the old size: with 20 rows and 10 new ones, rows 20 to 29 are
         * announced.
         */
        val position = if (itemCount > 0) itemCount else 0
        listStory.addAll(list)
        notifyItemRangeInserted(position, list.size)
    }

    override fun getItemCount(): Int = if(listStory.isNotEmpty()) listStory.size else 0

    override fun getItemViewType(position: Int): Int {
        // Any item named exactly "loading" is drawn as the spinner row, whatever its other fields
        // hold.
        return if(listStory[position].name == "loading") VIEW_TYPE_LOADING else VIEW_TYPE_ITEM
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if(viewType == VIEW_TYPE_ITEM) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_anime, parent, false)
            ViewHolder(view)
        }else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_loading, parent, false)
            LoadingHolder(view)
        }
    }

    fun addViewLoading() {
        listStory.add(Anime(name = "loading"))
        // Once the sentinel is appended, itemCount - 1 is its index.
        notifyItemInserted(itemCount - 1)
    }

    fun removeViewLoading() {
        // Only a trailing sentinel is removed, so an extra call does nothing.
        if (listStory.size > 0 && listStory[itemCount - 1].name == "loading") {
            listStory.removeAt(itemCount - 1)
            // After removeAt, itemCount equals the removed index: with 21 rows, index 20 goes and
            // itemCount becomes 20.
            notifyItemRemoved(itemCount)
        }
    }

    fun updateListAnime(data: List<Anime>) {
        listStory.clear()
        listStory.addAll(data)
        // A full reset rebinds every row, with no per-item animations.
        notifyDataSetChanged()
    }

    private fun gotoStoryDetail(context: Context, anime: Anime) {
        (context as AppCompatActivity).supportFragmentManager.push(
            AnimeDetailFragment.getInstance(anime),
            containerId = R.id.main,
            addToBackStack = true
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(holder) {
            is ViewHolder -> {
                holder.apply {
                    with(itemView) {
                        val anime = listStory[position]
                        Glide.with(itemView)
                            .load(anime.thumbnail)
                            .transform(CenterCrop(), RoundedCorners(24))
                            .into(findViewById<ImageView>(R.id.thumbnail_anime))
                        findViewById<TextView>(R.id.name_anime).text = anime.name
                        findViewById<TextView>(R.id.episode_anime).text = anime.episode
                        if (anime.view.isNotEmpty()) {
                            findViewById<TextView>(R.id.view_anime).text = anime.view
                            findViewById<TextView>(R.id.view_anime).visibility = View.VISIBLE
                        }else {
                            // An empty view count hides the field instead of showing a blank
                            // label.
                            findViewById<TextView>(R.id.view_anime).visibility = View.GONE
                        }
                        setOnClickListener {
                            // The counter is read before it is incremented, so navigation waits
                            // for the ad callback only on those clicks. From the 11th click on, no
                            // more ads are shown.
                            if (count == 1 || count == 5 || count == 10) {
                                AdsUtils.showAd {
                                    gotoStoryDetail(context, anime)
                                }
                            }else {
                                gotoStoryDetail(context, anime)
                            }
                            count++
                        }
                    }
                }
            }
        }

    }

    interface OnClick {
        fun clickItem(data: Anime)
    }
}
