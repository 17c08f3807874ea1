/*
 * Shows a three-column grid of anime for one category. "Recently" and "Favorite" are read from
 * locally stored Realm lists and are redrawn by change listeners, while every other category asks
 * the view model for pages and appends more as the user scrolls. initialViewComponent runs
 * loadData, then subscribeUI, then event, so realmListAnime is already set before the list
 * observer checks it. The fragment opens one Realm instance when it is built and closes it in
 * onDestroy. isLoading and nextPage are shared by the scroll listener, loadMore and the observers
 * to pace the page requests.
 */
package com.android.apps.views.fragments.listanime

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.apps.R
import com.android.apps.components.adapter.recyclerview.ListAnimeAdapter
import com.android.apps.components.drawer.DrawerViewInterface
import com.android.apps.extensions.toast
import com.android.apps.model.Anime
import com.android.apps.model.Category
import com.android.apps.model.RealmListAnime
import com.android.apps.realm.RealmDBKt.getRealmListAnime
import com.android.apps.repository.anime.AnimeRepository
import com.android.apps.utils.ads.AdsUtils
import com.android.apps.views.AnimeViewModel
import com.android.apps.views.fragments.BaseFragment
import com.bumptech.glide.Glide
import com.google.android.material.appbar.MaterialToolbar
import io.realm.OrderedRealmCollectionChangeListener
import io.realm.Realm
import io.realm.RealmList
import io.realm.Sort

class ListAnimeFragment : BaseFragment() {
    private lateinit var listAnimeAdapter: ListAnimeAdapter
    private lateinit var gridLayoutManager: GridLayoutManager
    /**
     * Opened when the fragment object is constructed; the change listeners registered on its lists
     * are removed in onDestroy before this instance is closed.
     */
    private val realm: Realm = Realm.getDefaultInstance()
    private var category: Category? = null
    /**
     * Address of the next page taken from the last result; an empty value makes loadMore stop
     * asking for pages.
     */
    private var nextPage = ""

    /**
     * The factory hands the repository singleton to a view model scoped to this fragment.
     */
    private val animeViewModel: AnimeViewModel by viewModels {
        AnimeViewModel.Factory(AnimeRepository.getInstance())
    }
    private var isLoading = false
    private var totalItemCount = 0
    private var lastVisibleItem = 0
    /**
     * How many items from the end the last fully visible one may be before the next page is
     * requested.
     */
    private var visibleThreshold = 5

    /**
     * Set only for the Recently and Favorite categories; whether it is initialized tells the list
     * observer which mode is active.
     */
    private lateinit var realmListAnime: RealmListAnime

    private var isSearch = false
    private var isBinding = false


    companion object {
        /**
         * The category is kept both in the field and in the arguments, so that onCreate can
         * rebuild it from title and url after the system recreates the fragment.
         */
        fun getInstance(data: Category): ListAnimeFragment {
            return ListAnimeFragment().also {
                it.category = data
                it.arguments = bundleOf("title" to data.title, "url" to data.url)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A fragment that the system rebuilds has only its arguments.
        category = category ?: arguments?.run { Category(getString("title", ""), getString("url", "")) }
    }

    /**
     * Wires the toolbar back button, scroll paging and the history menu; the menu handler uses
     * realmListAnime, so it only works once loadData has set it.
     */
    private fun event() {
        requireView().findViewById<MaterialToolbar>(R.id.toolbar_list_anime)
            .setNavigationOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    (context as AppCompatActivity).apply {
                        supportFragmentManager.apply {
                            // popBackStack only queues the pop, so the count below is still read
                            // from the stack as it was before this entry leaves.
                            popBackStack()
                            if (backStackEntryCount == 1) {
                                (activity as DrawerViewInterface).unlockDrawer()
                            }
                        }
                    }
                }
            })
        requireView().findViewById<RecyclerView>(R.id.list_anime).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                totalItemCount = gridLayoutManager.itemCount
                lastVisibleItem =
                    gridLayoutManager.findLastCompletelyVisibleItemPosition()
                // Loads the next page once the last fully visible item is within five of the end.
                // Example: 30 items with item 25 visible gives 30 <= 30, so it triggers. The
                // isLoading flag stops repeated requests while scrolling continues; loadMore clears
                // it again when there is no next page.
                if (!isLoading && totalItemCount <= lastVisibleItem + visibleThreshold) {
                    isLoading = true
                    loadMore()
                }
            }
        })
        requireView().findViewById<MaterialToolbar>(R.id.toolbar_list_anime)
            .setOnMenuItemClickListener {
                // clears the viewing history
                realm.executeTransaction {
                    realmListAnime.realmListHistory.clear()
                }
                true
            }
    }

    /**
     * Picks the mode by comparing the category title with the localized Recently and Favorite
     * strings; any other title is treated as a site listing.
     */
    private fun loadData() {
        requireView().findViewById<MaterialToolbar>(R.id.toolbar_list_anime).apply {
            title = category?.title
        }

        // The local copy gives a non-null category for the rest of the method; with no category
        // the toolbar title is set and nothing loads.
        val category = category ?: return
        when (category.title) {
            getString(R.string.text_recently) -> {
                requireView().findViewById<MaterialToolbar>(R.id.toolbar_list_anime)
                    .inflateMenu(R.menu.menu_history)
                realmListAnime = getRealmListAnime(realm)
                // The listener is registered before the first fill, so later writes to the history
                // list redraw the grid.
                realmListAnime.realmListHistory.addChangeListener(listHistoryChangListener)
                // History is shown with the highest countTime first; the listener below applies
                // the same ordering on every change.
                listAnimeAdapter.updateListAnime(
                    realmListAnime.realmListHistory.sort(
                        "countTime",
                        Sort.DESCENDING
                    )
                )

                requireView().findViewById<ProgressBar>(R.id.loading_list_anime).visibility =
                    View.GONE
                requireView().findViewById<LinearLayout>(R.id.layout_banner_top).visibility =
                    View.GONE
            }
            getString(R.string.text_favorite) -> {
                realmListAnime = getRealmListAnime(realm)
                realmListAnime.realmListFavorite.addChangeListener(listFavoriteChangListener)
                // Favorites keep their stored order and are handed over as a list copy, which the
                // listener replaces after each change.
                listAnimeAdapter.updateListAnime(realmListAnime.realmListFavorite.toList())
                requireView().findViewById<ProgressBar>(R.id.loading_list_anime).visibility =
                    View.GONE
                requireView().findViewById<LinearLayout>(R.id.layout_banner_top).visibility =
                    View.GONE
            }
            else -> {
                // advanced search results show no top banner
                if (category.url.contains("tim-nang-cao")) {
                    requireView().findViewById<LinearLayout>(R.id.layout_banner_top).visibility =
                        View.GONE
                    isSearch = true
                } else {
                    // On a failed ad load, the divider under the banner is hidden as well.
                    requireView().findViewById<FrameLayout>(R.id.banner_list_anime_screen)
                        .apply {
                            AdsUtils.loadBanner(
                                this,
                                requireView().findViewById(R.id.loading_banner),
                                requireContext(),
                                onLoadAdsFailed = {
                                    requireView().findViewById<View>(R.id.line_banner_list_anime)
                                        ?.visibility = View.GONE
                                })
                        }
                }
                // Requests the first page; the result arrives in the subscribeUI observer with
                // isLoading false, so it replaces the list instead of appending.
                animeViewModel.getListAnime(category.url)
            }
        }
    }

    /**
     * On each change, the whole history is sorted again and handed to the adapter, rather than
     * applying the change set's individual positions.
     */
    private val listHistoryChangListener =
        OrderedRealmCollectionChangeListener<RealmList<Anime>> { _, changeSet ->
            changeSet.insertions ?: return@OrderedRealmCollectionChangeListener
            listAnimeAdapter.updateListAnime(
                realmListAnime.realmListHistory.sort(
                    "countTime",
                    Sort.DESCENDING
                )
            )
        }

    private val listFavoriteChangListener =
        OrderedRealmCollectionChangeListener<RealmList<Anime>> { _, changeSet ->
            changeSet.insertions ?: return@OrderedRealmCollectionChangeListener
            listAnimeAdapter.updateListAnime(realmListAnime.realmListFavorite.toList())
        }

    /**
     * The loading row is added first, so the observer or the error handler always has one to
     * remove when a request was sent.
     */
    private fun loadMore() {
        listAnimeAdapter.addViewLoading()

        // Example: after the last page, nextPage is empty, so the row is added and removed at once
        // and isLoading is cleared, and the next scroll runs this check again.
        if (nextPage.length > 0)
            animeViewModel.getListAnime(nextPage)
        else {
            listAnimeAdapter.removeViewLoading()
            isLoading = false
        }
    }

    private fun subscribeUI() {
        animeViewModel.getListAnime().observe(viewLifecycleOwner, Observer { listAnime ->
            // Recently and Favorite show the stored lists; the site's pages are not theirs.
            if (::realmListAnime.isInitialized) return@Observer
            requireView().findViewById<ProgressBar>(R.id.loading_list_anime).visibility =
                View.GONE
            // nextPage is updated before the rows are added, so a scroll triggered by the new rows
            // asks for the following page.
            nextPage = listAnime.nextPage
            // Only paged loads add a loading row, so only they remove one, and their page goes
            // below the rows already shown; the first page just hides the spinner.
            if (isLoading) {
                listAnimeAdapter.removeViewLoading()
                isLoading = false
                listAnimeAdapter.addListStory(listAnime.listAnime)
            } else {
                listAnimeAdapter.updateListAnime(listAnime.listAnime)
            }
        })

        animeViewModel.getError().observe(viewLifecycleOwner, Observer { isError ->
            if (isError == true) {
                requireContext().toast(getString(R.string.text_failed_to_load_data))
                // A failed page drops its loading row, so the next scroll asks for it again.
                listAnimeAdapter.removeViewLoading()
                isLoading = false
            }
        })

    }


    /**
     * Builds the adapter and the three-column grid manager that the scroll listener and the span
     * lookup read from.
     */
    override fun initialVariable() {
        super.initialVariable()
        listAnimeAdapter = ListAnimeAdapter()
        gridLayoutManager =
            GridLayoutManager(context, 3)
        requireView().findViewById<RecyclerView>(R.id.list_anime).apply {
            layoutManager = gridLayoutManager
            adapter = listAnimeAdapter
        }

        // Example: with 30 items and the loading row at position 30, that row takes all 3 columns
        // on its own line, while positions 0 to 29 fill ten rows of three.
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // regular items take one cell, the loading row spans the whole line
                when (listAnimeAdapter.getItemViewType(position)) {
                    ListAnimeAdapter.VIEW_TYPE_ITEM -> return 1
                    ListAnimeAdapter.VIEW_TYPE_LOADING -> return gridLayoutManager.spanCount
                    else -> return -1
                }
            }
        }
    }

    /**
     * The drawer stays locked while this screen is shown; the toolbar back button unlocks it once
     * the back stack is down to one entry.
     */
    override fun initialViewComponent() {
        super.initialViewComponent()
        (activity as DrawerViewInterface).lockDrawer()

        Glide.with(this).load(R.drawable.content_placeholder)
            .into(requireView().findViewById<ImageView>(R.id.loading_banner))
        // loadData must come before subscribeUI, because the observer tests realmListAnime, which
        // loadData sets for the local categories.
        loadData()
        subscribeUI()
        event()

    }

    /**
     * Listeners are removed only for the mode that registered them, matched by the same title test
     * as loadData, before the Realm instance is closed.
     */
    override fun onDestroy() {
        super.onDestroy()
        category?.let {
            when {
                it.title == getString(R.string.text_recently) -> {
                    realmListAnime.realmListHistory.removeChangeListener(listHistoryChangListener)
                }
                it.title == getString(R.string.text_favorite) -> {
                    realmListAnime.realmListFavorite.removeChangeListener(listFavoriteChangListener)
                }
            }
        }
        realm.close()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_list_anime
    }
}
