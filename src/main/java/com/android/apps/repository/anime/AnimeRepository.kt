/*
 * Turns site pages into model data. Each public call builds a cold Observable that fetches the
 * page with Jsoup on the io scheduler and maps the Document through AnimeParser. Nothing is
 * cached, so every subscription downloads again, and a failed fetch or parse reaches the
 * subscriber as onError.
 */
package com.android.apps.repository.anime

import com.android.apps.extensions.AnimeParser
import com.android.apps.model.Anime
import com.android.apps.model.BlockAnime
import com.android.apps.model.DataAnime
import com.android.apps.model.DataCategory
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import org.jsoup.Jsoup
import org.jsoup.nodes.Document

/**
 * Tải các trang của web phim bằng Jsoup ngoài main thread và phân tích bằng AnimeParser
 */
class AnimeRepository private constructor() {

    private fun fetch(url: String): Observable<Document> =
        Observable.fromCallable { Jsoup.connect(url).get() }.subscribeOn(Schedulers.io())

    /**
     * Fetches the home page once and parses the same Document twice: once for the blocks and once
     * for the drawer categories.
     */
    fun getDataHomeScreen(url: String): Observable<Pair<List<BlockAnime>, List<DataCategory>>> =
        fetch(url).map { Pair(AnimeParser.parseBlockAnime(it), AnimeParser.parseDataCategory(it)) }

    fun getAnimeDetail(url: String): Observable<Anime> = fetch(url).map { AnimeParser.parseAnimeDetail(it) }

    fun getListAnime(url: String): Observable<DataAnime> = fetch(url).map { AnimeParser.parseListAnime(it) }

    companion object {
        /**
         * Kotlin's default lazy is synchronized, so the single instance is built on the first
         * getInstance call, even if several threads call it at once.
         */
        private val INSTANCE by lazy { AnimeRepository() }

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}
