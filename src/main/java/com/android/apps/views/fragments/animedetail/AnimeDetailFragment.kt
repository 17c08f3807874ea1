/*
 * Shows the detail screen for one anime. load() asks the view model for details by the anime's
 * link and runs an Rx timer that fills a progress bar until the detail or an error arrives. The
 * observer then copies the loaded fields into the fragment's own Anime, fills the header and
 * builds a two-page pager. The toolbar toggles the anime in Realm favorites. The play button
 * records it in Realm history, stamps it with a shared counter and opens the player, with an ad on
 * every other play. Each Realm call here goes through the one instance the fragment opens when
 * built and closes in onDestroy.
 */
package com.android.apps.views.fragments.animedetail

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import com.android.apps.R
import com.android.apps.components.drawer.DrawerViewInterface
import com.android.apps.components.viewpager.adapter.FragmentContentPagerAdapter
import com.android.apps.extensions.checkCountryCodeUser
import com.android.apps.extensions.toast
import com.android.apps.model.Anime
import com.android.apps.realm.RealmDBKt.addFavorite
import com.android.apps.realm.RealmDBKt.addHistory
import com.android.apps.realm.RealmDBKt.deleteAnimeInFavorite
import com.android.apps.realm.RealmDBKt.getAnimeInHistory
import com.android.apps.realm.RealmDBKt.isExistsAnimeInFavorite
import com.android.apps.realm.RealmDBKt.isExistsAnimeInHistory
import com.android.apps.repository.anime.AnimeRepository
import com.android.apps.utils.ads.AdsUtils
import com.android.apps.views.AnimeViewModel
import com.android.apps.views.activities.main.MainActivity
import com.android.apps.views.activities.playanime.PlayAnimeActivity
import com.android.apps.views.fragments.BaseFragment
import com.apps.library.auto.notification.library.AutoNotificationManager
import com.bumptech.glide.Glide
import io.realm.Realm
import kotlinx.android.synthetic.main.fragment_anime_detail.view.*
import java.util.concurrent.TimeUnit

class AnimeDetailFragment : BaseFragment() {
    /**
     * The view model is built through its Factory with the repository singleton, because it takes
     * a constructor argument.
     */
    private val animeViewModel by viewModels<AnimeViewModel> { AnimeViewModel.Factory(AnimeRepository.getInstance()) }
    private lateinit var pagerAdapter: FragmentContentPagerAdapter
    /**
     * Handle to the progress-bar timer. It is disposed when data or an error arrives, when a new
     * timer starts, and when the view or fragment is destroyed.
     */
    private var disposable: Disposable? = null
    /**
     * Opened when the fragment object is constructed and closed in onDestroy, so it serves every
     * favorite, history and update call for the fragment's whole life.
     */
    private val realm = Realm.getDefaultInstance()
    /**
     * Starts as the list item passed to getInstance. Pressing play swaps it for the object
     * returned by the Realm history helpers.
     */
    private var anime: Anime? = null

    /**
     * Locks the drawer while the detail screen is shown. The back button in eventClick unlocks it
     * again.
     */
    override fun initialViewComponent() {
        super.initialViewComponent()

        (activity as DrawerViewInterface).lockDrawer()
        requireView().toolbar_anime_detail.inflateMenu(R.menu.menu_detail_screen)
        // The first menu item stays hidden until the detail has loaded and its favorite icon is
        // known; the observer in subscribeUI shows it.
        requireView().toolbar_anime_detail.menu.getItem(0).isVisible = false

        // A transparent expanded title means the anime name only shows in the toolbar once the
        // header collapses.
        requireView().collapsing_info_anime.setExpandedTitleColor(
            ContextCompat.getColor(
                requireContext(),
                android.R.color.transparent
            )
        )

        eventClick()
        subscribeUI()
    }

    private fun eventClick() {
        requireView().toolbar_anime_detail.setNavigationOnClickListener {
            val fragmentManager = (context as AppCompatActivity).supportFragmentManager
            fragmentManager.popBackStack()

            // popBackStack only enqueues the pop, so this still reads the count from before it. A
            // count of 1 means the entry being removed is the last one, and the drawer can be used
            // again.
            if (fragmentManager.backStackEntryCount == 1) (activity as DrawerViewInterface).unlockDrawer()
        }

        requireView().toolbar_anime_detail.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.favorite -> {
                    anime?.let { anime ->
                        if (!isExistsAnimeInFavorite(realm, anime.id)) {
                            addFavorite(realm, anime)
                            it.icon =
                                ContextCompat.getDrawable(requireContext(), R.drawable.ic_favorited)
                            requireContext().toast(getString(R.string.text_added_to_favorite))

                            AutoNotificationManager.updateData(
                                anime.id.toString(),
                                getString(R.string.text_watching_your_favorite_anime),
                                anime.name,
                                anime.thumbnail,
                                "anime://anime?id=${anime.id}",
                                2
                            )
                        } else {
                            deleteAnimeInFavorite(realm, anime.id)
                            it.icon =
                                ContextCompat.getDrawable(requireContext(), R.drawable.ic_favorite)
                            requireContext().toast(getString(R.string.text_remove_from_favorite))
                        }
                    }
                }
            }
            return@setOnMenuItemClickListener true
        }

        requireView().play_anime.setOnClickListener {
            // A first play adds the anime to history; later plays load the stored record. Either
            // way the result replaces `anime`, so the writes below touch that object.
            anime = anime?.let { anime ->
                if (!isExistsAnimeInHistory(realm, anime.id)) addHistory(realm, anime)
                else getAnimeInHistory(realm, anime.id)
            }

            anime?.let { anime ->
                AutoNotificationManager.updateData(
                    anime.id.toString(),
                    getString(R.string.text_continue_watching_recently_anime),
                    anime.name,
                    anime.thumbnail,
                    "anime://anime?id=${anime.id}",
                    1
                )
            }

            // Hands out the shared counter value and then advances it. With MainActivity.countTime
            // at 5, this anime gets 5 and the counter becomes 6.
            realm.executeTransaction {
                anime?.let { anime ->
                    anime.countTime = MainActivity.countTime
                    MainActivity.countTime += 1
                }
            }

            // Every second play shows an ad before starting playback
            if (count % 2 == 0) {
                AdsUtils.showAd {
                    startPlayAnimeActivity()
                }
            } else {
                startPlayAnimeActivity()
            }
            count++
        }
    }

    @SuppressLint("SetTextI18n")
    private fun subscribeUI() {
        animeViewModel.animeDetail.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                // An empty category is taken as a detail that isn't complete yet, so nothing is
                // drawn and the progress bar keeps running.
                if (it.category.isNotEmpty()) {
                    // The block runs 200 ms later and the fragment may have lost its view and
                    // context by then, hence the view and context checks below.
                    Handler().postDelayed({
                        view?.collapsing_info_anime?.title = anime?.name

                        if (context != null) {
                            requireView().toolbar_anime_detail.menu.getItem(0).isVisible = true
                            requireView().loading_anime_detail.visibility = View.GONE
                            // Stops the progress timer now that real data is on screen.
                            disposable?.dispose()

                            // Has to run before the header and pager are filled, because they read
                            // name, summary and the other fields from `anime` and not from the
                            // loaded object.
                            updateInfoAnime(it)
                            checkCountryCode()
                            requireView().anime_title.text = anime?.name
                            Glide.with(this@AnimeDetailFragment)
                                .load(anime?.thumbnail)
                                .into(requireView().anime_thumbnail)
                            requireView().anime_episode.text =
                                "${getString(R.string.text_status)} ${anime?.episode}"
                            requireView().anime_category.text =
                                "${getString(R.string.text_category)} ${it.category}"
                            requireView().anime_form.text =
                                "${getString(R.string.text_form)} ${it.form}"
                            requireView().anime_season.text =
                                "${getString(R.string.text_season)} ${it.season}"
                            requireView().anime_year.text =
                                "${getString(R.string.text_year)} ${it.year}"
                            requireView().play_anime.text = getString(R.string.text_play_anime)

                            anime?.let { anime ->
                                if (isExistsAnimeInFavorite(realm, anime.id)) {
                                    requireView().toolbar_anime_detail.menu.getItem(0)
                                        .apply {
                                            icon = ContextCompat.getDrawable(
                                                requireContext(),
                                                R.drawable.ic_favorited
                                            )
                                        }
                                } else {
                                    requireView().toolbar_anime_detail.menu.getItem(0)
                                        .apply {
                                            icon = ContextCompat.getDrawable(
                                                requireContext(),
                                                R.drawable.ic_favorite
                                            )
                                        }
                                }

                                // Built only here, after the detail arrives, so the Detail tab
                                // gets the summary that updateInfoAnime just copied in.
                                initViewPager(anime)
                            }
                        }
                    }, 200)
                }
            }
        })

        animeViewModel.error.observe(viewLifecycleOwner, Observer {
            // `it` is a nullable Boolean, so both the null check and the true check are needed.
            if (it != null && it) {
                requireContext().toast(getString(R.string.text_failed_to_load_data))
                requireView().loading_anime_detail.visibility = View.GONE
                disposable?.dispose()
            }
        })
    }

    /**
     * Copies only url, category, year and summary from the loaded detail; name, link, thumbnail
     * and episode keep their list values. The writes sit in a transaction because Realm allows
     * changes to a managed object only inside one.
     */
    private fun updateInfoAnime(anime: Anime) {
        realm.executeTransaction {
            this.anime?.apply {
                url = anime.url
                category = anime.category
                year = anime.year
                summary = anime.summary
            }
        }
    }

    private fun initViewPager(anime: Anime) {
        // Page order sets the tab order: detail with the summary first, reviews with the link
        // second.
        val fragmentList = arrayOf<BaseFragment>(
            DetailFragment.getInstance(getString(R.string.text_detail), anime.summary),
            ReviewFragment.getInstance(getString(R.string.text_reviews), anime.link)
        )

        pagerAdapter = FragmentContentPagerAdapter(childFragmentManager, fragmentList)
        // A limit of 2 keeps both pages alive, so switching tabs doesn't rebuild either one.
        requireView().view_pager.offscreenPageLimit = 2
        requireView().view_pager.adapter = pagerAdapter
        requireView().view_pager.currentItem = 0
        requireView().tab_layout.setupWithViewPager(requireView().view_pager)
    }

    private fun checkCountryCode() {
        // The play button is shown only when checkCountryCodeUser returns true; otherwise it is
        // removed from the layout.
        if (requireContext().checkCountryCodeUser()) requireView().play_anime.visibility =
            View.VISIBLE
        else requireView().play_anime.visibility = View.GONE
    }

    private fun startPlayAnimeActivity() {
        // May run from the ad callback after the fragment has detached, so a missing context skips
        // the launch.
        if (context != null) {
            startActivity(
                Intent(context, PlayAnimeActivity::class.java)
                    .putExtra(PlayAnimeActivity.ANIME_NAME, anime?.name)
                    .putExtra(PlayAnimeActivity.ANIME_URL, anime?.url)
            )
        }
    }

    private fun loadingData() {
        requireView().loading_anime_detail.progress = 0

        disposable?.dispose()
        // Ticks every 25 ms from the start and adds 25 each time, stopping at 9600. From 0 that
        // takes 384 ticks, about 9.6 seconds.
        disposable = Observable.interval(0, 25, TimeUnit.MILLISECONDS)
            .subscribe {
                // Uses view? because the timer can fire after the view is gone.
                val bar = view?.loading_anime_detail
                if (bar != null) {
                    if (bar.progress < 9600)
                        bar.progress = bar.progress + 25
                }
            }
    }

    override fun load() {
        super.load()

        // Without an anime nothing is requested and no progress runs.
        anime?.let {
            animeViewModel.getAnimeDetail(it.link)
            loadingData()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A fragment that the system rebuilds has only its arguments.
        anime = anime ?: arguments?.run {
            // Keys and defaults match the bundle written in getInstance; a missing id reads as 0.
            Anime(getInt("id"), getString("thumbnail", ""), getString("name", ""), getString("link", ""), getString("view", ""), getString("episode", ""))
        }
    }

    // The progress timer goes with the view; a new view starts it again in load().
    override fun onDestroyView() {
        super.onDestroyView()
        disposable?.dispose()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposed again in case the fragment is destroyed without its view being destroyed first.
        disposable?.dispose()
        realm.close()
    }

    override fun getLayoutId() = R.layout.fragment_anime_detail

    companion object {
        /**
         * Shared by every instance while the process lives. Starting at 1 means the first play in
         * a session shows no ad and the second one does.
         */
        private var count = 1

        /**
         * This is the only place `anime` is set; its list fields also go into the arguments, from
         * which onCreate rebuilds it when the system recreates the fragment.
         */
        fun getInstance(data: Anime): AnimeDetailFragment {
            // The bundle keys must stay in step with the ones onCreate reads back.
            return AnimeDetailFragment().also {
                it.anime = data
                it.arguments = bundleOf("id" to data.id, "thumbnail" to data.thumbnail, "name" to data.name,
                    "link" to data.link, "view" to data.view, "episode" to data.episode)
            }
        }
    }
}
