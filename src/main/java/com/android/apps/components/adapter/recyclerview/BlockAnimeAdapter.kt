/*
 * Feeds a RecyclerView home list that mixes anime blocks, a native ad slot, internal ads and a
 * mission earnings panel, all held in one list of Item. getItemViewType turns each entry's runtime
 * class into a view type, and for blocks it also uses the number of data lists. onCreateViewHolder
 * inflates the matching layout into a dedicated holder class, and onBindViewHolder dispatches on
 * that class and casts the entry back. updateListBlockAnime replaces the whole list and then adds
 * one native ad, while addItem and addInternalAd insert single entries. Click listeners and the ad
 * callback receive the position as it was at bind time.
 */
package com.android.apps.components.adapter.recyclerview

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.android.apps.R
import com.android.apps.model.BlockAnime
import com.android.apps.model.Item
import com.android.apps.model.MissionItem
import com.android.apps.model.NativeAd
import com.android.apps.repository.config.Config
import com.android.apps.utils.ads.AdsUtils
import com.apps.library.missions.view.panel.YourEarningPanelView
import com.bumptech.glide.Glide

class BlockAnimeAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Backing list for every row. Each method here that changes it follows with the matching
     * notify call, so the RecyclerView's positions stay in step with the list.
     */
    private var listBlockAnime: ArrayList<Item> = arrayListOf()
    /**
     * Reassigned on every bind of a single-list block, so it refers only to the last one bound;
     * each row keeps its own adapter through its inner RecyclerView.
     */
    private lateinit var listAnimeAdapter: ListAnimeAdapter
    internal lateinit var listAnimeUpdateAdapter: ListAnimeAdapter

    /**
     * The tab strip of the most recently bound update block; each bind makes a new one, so every
     * update block keeps its own tab titles and click listener.
     */
    private var listCategoryTab = ListCategoryTab()

    internal var posCategoryBlockUpdate = 0

    /**
     * index must lie within 0..size, since ArrayList.add throws otherwise. The default puts the
     * item at the top and shifts every row down by one.
     */
    fun addItem(data: Item, index: Int = 0) {
        listBlockAnime.add(index, data)
        notifyItemInserted(index)
    }

    // Inserts a native ad right after the "Anime Hot" block, or at the top if there is none.
    private fun addNativeAd() {
        // indexOfFirst yields -1 when no block matches, which is what makes index + 1 fall back to
        // 0. For example, with Anime Hot at 2 the ad lands at 3.
        val index = listBlockAnime.indexOfFirst {
            it is BlockAnime && it.title == "Anime Hot"
        }

        listBlockAnime.add(index + 1, NativeAd())

        notifyItemInserted(index + 1)
    }

    fun addInternalAd(data: Config.InternalAd.DataAds) {
        // Always position 0, so a second internal ad goes above the first and every earlier row
        // moves down one.
        listBlockAnime.add(0, data)
        notifyItemInserted(0)
    }

    override fun getItemCount(): Int {
        return listBlockAnime.size
    }

    override fun getItemViewType(position: Int): Int {
        return when (listBlockAnime[position]) {
            is Config.InternalAd.DataAds -> INTERNAL_AD
            is MissionItem -> ITEM_MISSIONS
            is NativeAd -> NATIVE_AD
            else -> {
                // Any other entry is cast to BlockAnime. A block with exactly one data list uses
                // the plain layout, and any other count uses the tabbed update layout; for
                // example, three lists give three tabs.
                val dataContent = listBlockAnime[position] as BlockAnime
                if(dataContent.listDataBlock.size == 1) {
                    ITEM_BLOCK_ANIME
                } else {
                    ITEM_BLOCK_ANIME_UPDATE
                }

            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Dispatching on holder class matches the entry because onCreateViewHolder picks the class
        // from the same view type that getItemViewType derived from this entry, so each cast below
        // fits.
        when (holder) {
            is InternalAdHolder -> {
                with(holder.itemView) {
                    val internalAd = listBlockAnime[position] as Config.InternalAd.DataAds
                    findViewById<TextView>(R.id.title_qc).text = internalAd.title

                    findViewById<TextView>(R.id.goto_store).setOnClickListener(GotoStoreListener(this, internalAd))
                }
            }
            is MissionHolder -> {
                with(holder.itemView as YourEarningPanelView) {
                    // The mission entry's contents are not read; binding only calls
                    // updateEarningState on the panel itself.
                    updateEarningState()
                }
            }
            is ViewHolder -> {
                with(holder.itemView) {
                    val dataContent = listBlockAnime[position] as BlockAnime
                    // Anime Hot is matched here ignoring case. Its block hides the more link and
                    // every other single-list block shows it; both branches are needed because a
                    // recycled view keeps its last visibility.
                    if (dataContent.title.equals("Anime Hot", ignoreCase = true)) {
                        findViewById<TextView>(R.id.more_anime).visibility = View.GONE
                    } else {
                        findViewById<TextView>(R.id.more_anime).visibility = View.VISIBLE
                    }

                    val titleBlock = findViewById<TextView>(R.id.title_block_anime)
                    titleBlock.text = dataContent.title

                    // A fresh adapter per bind keeps a recycled row from showing the previous
                    // block's items. Only the first data list is shown, since this layout has one
                    // list.
                    listAnimeAdapter = ListAnimeAdapter()
                    val listItemBlock = findViewById<RecyclerView>(R.id.list_block_anime)
                    listItemBlock.adapter = listAnimeAdapter

                    listAnimeAdapter.updateListAnime(
                        dataContent.listDataBlock[0].listAnime
                    )

                    // The listener receives the block, this row's view, the adapter and the
                    // position as of this bind; that position is not updated if rows are later
                    // inserted above.
                    findViewById<TextView>(R.id.more_anime)
                        .setOnClickListener(MoreAnimeClickListener(dataContent, this, this@BlockAnimeAdapter, position))
                }
            }

            is ViewUpdateHolder -> {
                with(holder.itemView) {
                    val dataContent = listBlockAnime[position] as BlockAnime

                    val titleBlock = findViewById<TextView>(R.id.title_block_anime_update)
                    titleBlock.text = dataContent.title

                    // One tab per data list, in the same order as listDataBlock, taken from each
                    // list's title.
                    listCategoryTab = ListCategoryTab()
                    val listTabItem = findViewById<RecyclerView>(R.id.list_category_tab)
                    listTabItem.adapter = listCategoryTab

                    listCategoryTab.updateListCategoryTab(
                        dataContent.listDataBlock.map {
                            it.title
                        }
                    )

                    // Holds the adapter of the most recently bound update block; the tab listener
                    // reaches its own block's list through the block's view.
                    listAnimeUpdateAdapter = ListAnimeAdapter()
                    val listItemBlock = findViewById<RecyclerView>(R.id.list_block_anime_update)
                    listItemBlock.adapter = listAnimeUpdateAdapter

                    // The first data list is shown initially. ItemClickListener gets the block,
                    // this row's view, this adapter and the bind-time position to act on tab
                    // clicks.
                    listAnimeUpdateAdapter.updateListAnime(
                        dataContent.listDataBlock[0].listAnime
                    )

                    listCategoryTab.setItemClick(ItemClickListener(dataContent,this, this@BlockAnimeAdapter, position))

                    findViewById<TextView>(R.id.more_anime_block_update)
                        .setOnClickListener(MoreAnimeUpdateClickListener(dataContent, this, this@BlockAnimeAdapter, position))
                }
            }

            is NativeAdHolder -> {
                with(holder.itemView) {
                    // The placeholder image fills the loading view before the ad request, so the
                    // slot is not blank while the ad loads.
                    Glide.with(this)
                        .load(R.drawable.big_placeholder)
                        .into(
                            findViewById<ImageView>(R.id.loading_native)
                        )

                    AdsUtils.loadNative(
                        findViewById<FrameLayout>(R.id.native_layout_home_screen),
                        findViewById<ImageView>(R.id.loading_native),
                        context
                    ) {
                        // position is captured at bind time. The type check keeps this from
                        // removing a non-ad item that has since moved into that slot, or reading
                        // past the end of a list that has since become shorter.
                        if(listBlockAnime.getOrNull(position) is NativeAd) {
                            listBlockAnime.removeAt(position)
                            notifyItemRemoved(position)
                        }
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            NATIVE_AD -> {
                 NativeAdHolder (
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.native_home_screen, parent, false
                    )
                )
             }
            INTERNAL_AD -> InternalAdHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.internal_ad,
                    parent,
                    false
                )
            )

            ITEM_BLOCK_ANIME -> ViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_block_anime,
                    parent,
                    false
                )
            )
            ITEM_BLOCK_ANIME_UPDATE -> {
                ViewUpdateHolder (
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_block_anime_update,
                    parent,
                    false
                ))
            }
            // The panel is built in code rather than inflated, so it is given explicit layout
            // params: full width, with height wrapping its content.
            ITEM_MISSIONS -> MissionHolder(
                YourEarningPanelView(parent.context).apply {
                    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                }
            )
            else -> ViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_block_anime,
                    parent,
                    false
                )
            )
        }
    }

    fun updateListBlockAnime(data: List<BlockAnime>) {
        // The list is cleared first, so internal ads, mission items and any earlier native ad are
        // dropped; only the new blocks plus one fresh native ad remain.
        listBlockAnime.clear()
        listBlockAnime += data
        notifyDataSetChanged()
        // Runs after the refresh so the Anime Hot index is looked up in the new list.
        addNativeAd()
    }

    /**
     * The five holder classes carry no state; they only let onBindViewHolder tell the layouts
     * apart by class.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    inner class ViewUpdateHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    inner class InternalAdHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    inner class MissionHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    inner class NativeAdHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    companion object {
        /**
         * View type ids only need to be distinct, since getItemViewType produces them and
         * onCreateViewHolder matches on them.
         */
        private const val INTERNAL_AD = 0
        private const val ITEM_BLOCK_ANIME = 1
        private const val ITEM_MISSIONS = 2
        private const val NATIVE_AD = 3
        private const val ITEM_BLOCK_ANIME_UPDATE = 4
    }
}
