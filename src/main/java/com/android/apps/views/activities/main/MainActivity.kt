package com.android.apps.views.activities.main

import android.content.Intent
import android.net.Uri
import android.view.ContextThemeWrapper
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import androidx.activity.viewModels
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.Observer
import com.android.apps.R
import com.android.apps.components.adapter.expandablelistview.ExpandableListViewAdapter
import com.android.apps.components.adapter.recyclerview.BlockAnimeAdapter
import com.android.apps.components.drawer.DrawerViewInterface
import com.android.apps.components.likeapp.LikeApp
import com.android.apps.extensions.toast
import com.android.apps.model.Anime
import com.android.apps.model.Category
import com.android.apps.model.DataCategory
import com.android.apps.model.DefindKt.BASE_URL_ANIME47
import com.android.apps.model.DefindKt.KEY_IS_PRESS_RATING
import com.android.apps.model.DefindKt.OPEN_APP_TIMES
import com.android.apps.model.MissionItem
import com.android.apps.realm.RealmDBKt.getAnimeInFavorite
import com.android.apps.realm.RealmDBKt.getAnimeInHistory
import com.android.apps.realm.RealmDBKt.getMaxTime
import com.android.apps.repository.anime.AnimeRepository
import com.android.apps.repository.config.ConfigRepository
import com.android.apps.repository.location.LocationRepository
import com.android.apps.utils.ads.AdsUtils
import com.android.apps.utils.fragment.push
import com.android.apps.utils.prefs.Preferences
import com.android.apps.utils.prefs.get
import com.android.apps.views.AnimeViewModel
import com.android.apps.views.activities.BaseActivity
import com.android.apps.views.fragments.animedetail.AnimeDetailFragment
import com.android.apps.views.fragments.listanime.ListAnimeFragment
import com.android.apps.views.fragments.setting.SettingFragment
import com.apps.library.auto.notification.library.AutoNotificationManager
import com.apps.library.missions.MissionManager
import com.bumptech.glide.Glide
import io.realm.Realm
import kotlinx.android.synthetic.main.left_menu.*

/**
 * Màn hình trang chủ
 */
class MainActivity : BaseActivity(), DrawerViewInterface {
    override fun getLayoutId(): Int = R.layout.left_menu
    override val enablePressAgainToExit: Boolean
        get() = true

    companion object {
        var countTime: Int = 0
    }

    private val realm: Realm = Realm.getDefaultInstance()

    private lateinit var expandableListAdapter: ExpandableListViewAdapter
    private lateinit var blockAnimeAdapter: BlockAnimeAdapter
    private var searchView: SearchView? = null
    @JvmField
    var counterSearch = 1

    private val configRepository: ConfigRepository by lazy {
        ConfigRepository.getInstance()
    }
    private val animeViewModel: AnimeViewModel by viewModels {
        AnimeViewModel.Factory(AnimeRepository.getInstance())
    }
    private val locationRepository: LocationRepository by lazy {
        LocationRepository.getInstance(this)
    }

    /**
     * Thêm layout mission vào danh sách: ở vị trí 1 nếu đã có internal ad phía trước, ngược lại ở vị trí 0
     *
     * @param isEndList : có đặt sau internal ad hay không
     */
    private fun addMissionLayout(isEndList: Boolean) {
        // The mission block shows only while the usage-day count is 9 or less and the config
        // enables missions for the current location.
        if (MissionManager.totalUsageDate <= 9 && configRepository.isMissionEnabled(locationRepository.getLocation())) {
            blockAnimeAdapter.addItem(MissionItem(), if (isEndList) 1 else 0)
        }
    }


    /**
     * Khai báo các sự kiện click
     */
    private fun event() {
        button_notification.visibility = View.GONE
        button_notification.setOnClickListener(NotificationClickListener(button_notification))

        toolbar_home_screen.setNavigationOnClickListener { left_menu.openDrawer(GravityCompat.START) }

        expand_list_anime_type.setOnChildClickListener { _, _, groupPosition, childPosition, _ ->
            supportFragmentManager.push(ListAnimeFragment.getInstance(expandableListAdapter.getChild(groupPosition, childPosition)), containerId = R.id.main, addToBackStack = true)
            left_menu.closeDrawers()
            // Returning false here lets the list view keep its default child-click handling after
            // the fragment is pushed.
            return@setOnChildClickListener false
        }

        expand_list_anime_type.setOnGroupClickListener { _, _, groupPosition, _ ->
            if (groupPosition == 0 || groupPosition == 1) {
                supportFragmentManager.push(ListAnimeFragment.getInstance(Category(expandableListAdapter.getGroup(groupPosition).title)), containerId = R.id.main, addToBackStack = true)
                left_menu.closeDrawers()
            }
            // Returning false leaves the click unconsumed, so the default expand and collapse
            // still runs.
            return@setOnGroupClickListener false
        }

        refresh_layout.setOnRefreshListener { animeViewModel.getDataHomeScreen(BASE_URL_ANIME47) }
    }

    fun gotoListAnimeFragment(category: Category) {
        supportFragmentManager.push(ListAnimeFragment.getInstance(category), containerId = R.id.main, addToBackStack = true)
    }

    private fun gotoStoryDetail(anime: Anime) {
        supportFragmentManager.push(AnimeDetailFragment.getInstance(anime), containerId = R.id.main, addToBackStack = true)
    }

    /**
     * Chuyển từ intent uri trên trình duyệt sang màn hình chi tiết phim nếu có id trong uri
     *
     * @param intent : intent nhận từ trình duyệt
     */
    private fun handleIntent(intent: Intent) {
        val appLinkData: Uri? = intent.data
        if (appLinkData != null) {
            val animeId = appLinkData.getQueryParameter("id")?.toIntOrNull()
            if (animeId != null) {
                getAnimeInHistory(realm, animeId)?.run {
                    // A link id is looked up in history first, then in favorites. Only an anime
                    // already stored locally is opened, and an id not found in either opens
                    // nothing. An id that is not a decimal integer opens nothing either.
                    gotoStoryDetail(this)
                } ?: run {
                    getAnimeInFavorite(realm, animeId)?.run {
                        gotoStoryDetail(this)
                    }
                }
                //Sau khi chuyển về màn hình thông tin phim từ trình duyệt thì set intent data thành null để sau khi resume app không tự chuyển về màn hình chi tiết phim nữa
                intent.data = null
            }
        }
    }

    /**
     * Load các dữ liệu mặc dịnh của màn hình
     */
    private fun loadData() {
        AdsUtils.loadBanner(layout = banner_layout, animationView = loading_banner, activity = this) {
            line_banner_main?.visibility = View.GONE
        }
        AdsUtils.loadInterstitialAd(activity = this)
        animeViewModel.getDataHomeScreen(BASE_URL_ANIME47)
        val favoriteAndHistoryHeader = listOf(
            DataCategory(getString(R.string.text_recently)),
            DataCategory(getString(R.string.text_favorite))
        )
        expandableListAdapter.addListHeader(favoriteAndHistoryHeader)
    }

    /**
     * Hiện thông báo đánh gía
     */
    private fun rateAtStartup() {
        // The dialog shows only when the open count exactly equals the configured value, with the
        // count read as 1 if unset, and the rating button has never been pressed. A count past
        // that value never triggers it again.
        if (get(Preferences.default, OPEN_APP_TIMES, 1) == configRepository.getRateAtStartup() && !get(Preferences.default, KEY_IS_PRESS_RATING, false))
            LikeApp.INSTANCE.showLikeDialog(this)
    }

    /**
     * Subscribe các live data từ view model để update UI
     *
     * category = live data chứa list các thể loại
     * blockAnime = live data chứa list các block phim
     * error = live data chứa error khi kết nối lỗi tới server
     */
    private fun subscribeUI() {
        animeViewModel.category.observe(this, Observer { data ->
            if (data.isNullOrEmpty())
                return@Observer
            expandableListAdapter.updateListHeader(data)
            if (refresh_layout.isRefreshing)
                refresh_layout.isRefreshing = false
        })
        animeViewModel.blockAnime.observe(this, Observer { blockList ->
            if (blockList.isNullOrEmpty())
                return@Observer
            loading_home_screen.visibility = View.GONE
            blockAnimeAdapter.updateListBlockAnime(blockList)
            if (refresh_layout.isRefreshing)
                refresh_layout.isRefreshing = false
            //Lấy internal ads từ config
            val location = locationRepository.getLocation()
            val internalAd = configRepository.getInternalAd(location)
            // This is true only when the config returned an ad for this location and it was added
            // to the adapter. The mission layout then goes at index 1 so it sits after that ad.
            val hasInternalAds = internalAd?.let { blockAnimeAdapter.addInternalAd(it); true } ?: false
            //Hiện mission layout
            addMissionLayout(hasInternalAds)
        })
        animeViewModel.error.observe(this, Observer { error ->
            if (error != null && error) {
                toast(getString(R.string.text_failed_to_load_data))
                if (refresh_layout.isRefreshing)
                    refresh_layout.isRefreshing = false
                loading_home_screen.visibility = View.GONE
            }
        })
    }

    override fun initializeVariable() {
        super.initializeVariable()
        // The next play gets one past the stored maximum, so the last watched comes first; 0 when
        // Realm has no stored time.
        countTime = getMaxTime(realm)?.plus(1) ?: 0
        expandableListAdapter = ExpandableListViewAdapter()
        expand_list_anime_type.setAdapter(expandableListAdapter)
        blockAnimeAdapter = BlockAnimeAdapter()
        list_block_anime.adapter = blockAnimeAdapter
    }

    override fun initializeViewComponent() {
        super.initializeViewComponent()
        setSupportActionBar(toolbar_home_screen)
        refresh_layout.setColorSchemeColors(ContextCompat.getColor(this, R.color.colorAccent))
        //Load header nav bar
        Glide.with(this).load(configRepository.getIMGHeaderLeftMenu()).into(nav_view.getHeaderView(0).findViewById<ImageView>(R.id.header_left_menu))
        //Load ảnh banner trên list phim
        Glide.with(this).load(R.drawable.content_placeholder).into(loading_banner)
        // The adapters must already exist from initializeVariable. Observers added after loadData
        // still receive the latest LiveData value once the activity is active.
        rateAtStartup()
        loadData()
        subscribeUI()
        event()
        AutoNotificationManager.updateData("long_time_no_see", getString(R.string.text_long_time_no_see), getString(R.string.text_discover_and_watching_new_anime), "", "", -1)
        AutoNotificationManager.start(this)
        // This runs last so the detail fragment from a link is pushed on top of the fully set-up
        // home screen.
        handleIntent(intent)
    }

    override fun lockDrawer() {
        left_menu.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
    }

    override fun unlockDrawer() {
        left_menu.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
    }

    override fun onBackPressed() {
        // Back first closes an open drawer, then pops a fragment. Only with an empty back stack
        // does it fall through to the base handling, which uses press-again-to-exit.
        when {
            left_menu.isDrawerOpen(GravityCompat.START) -> left_menu.closeDrawers()
            supportFragmentManager.backStackEntryCount != 0 -> {
                supportFragmentManager.popBackStack()
                // popBackStack is asynchronous, so the count still includes the entry being
                // popped. A count of 1 means this pop returns to the home screen, where the drawer
                // is allowed again.
                if (supportFragmentManager.backStackEntryCount == 1)
                    unlockDrawer()
            }
            else -> super.onBackPressed()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_home, menu)
        val search = menu.findItem(R.id.search)
        // A themed context is needed so SearchViewStyle applies to this programmatically created
        // view.
        searchView = SearchView(ContextThemeWrapper(this, R.style.SearchViewStyle))
        search.actionView = searchView
        searchView?.queryHint = getString(R.string.text_search)
        searchView?.setOnQueryTextListener(SearchQueryListener(this))
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.setting) {
            left_menu.clearFocus()
            supportFragmentManager.push(SettingFragment(), containerId = R.id.main, addToBackStack = true)
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // This re-binds every row each time the screen comes back to the foreground.
        blockAnimeAdapter.notifyDataSetChanged()
    }

    override fun onDestroy() {
        super.onDestroy()
        realm.close()
    }

    /**
     * Load lại màn hình chính
     */
    fun refreshUI() {
        val intent = Intent(this, MainActivity::class.java)
        // Together with finish(), this replaces the current screen with a fresh MainActivity,
        // clearing anything stacked above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
        finish()
    }
}
