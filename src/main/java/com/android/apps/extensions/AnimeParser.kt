/*
 * Turns jsoup documents of the anime site's pages into model objects: the home page's blocks, the
 * menu's categories, a paged list of titles and one title's details. Each public parser fills its
 * result inside a single try block, prints any exception and returns whatever was filled in before
 * the failure, so callers get partial or empty results rather than an exception. Every list entry
 * goes through getAnime, which reads one anchor element, and relative links are joined to
 * BASE_URL_ANIME47.
 */
package com.android.apps.extensions

import com.android.apps.model.Anime
import com.android.apps.model.BlockAnime
import com.android.apps.model.Category
import com.android.apps.model.DataAnime
import com.android.apps.model.DataCategory
import com.android.apps.model.DefindKt.BASE_URL_ANIME47
import org.jsoup.nodes.Document
import org.jsoup.nodes.Element

object AnimeParser {
    /**
     * The type argument only changes how the url is built: 1 strips the href's first character
     * before adding the host, and any other value adds the host to the href unchanged.
     */
    private fun getAnime(item: Element, type:Int = 0): Anime {
        // The id is the number after the last "/m" and before ".html". A non-numeric piece
        // throws, and that aborts the caller's whole try block.
        val id =
            item.attr("href").trim().substringAfterLast("/m").substringBefore(".html").trim().toInt()
        // The image is the text between the first pair of single quotes in the thumbnail's style,
        // so "background:url('a.jpg')" gives a.jpg; a style with no quote throws an index error.
        val image =
            item.select("div[class=public-film-item-thumb ratio-content]")
                .attr("style").split('\'')[1]
        val title = item.attr("title")
        // Relative links start with "."; drop it before prefixing the host
        val url = if (type==1)  BASE_URL_ANIME47 + item.attr("href").removeRange(0, 1)
        else BASE_URL_ANIME47 + item.attr("href")
        val viewed = item.select("span[class=viewed-right]").text()
        val ribbon = item.select("span[class=ribbon]").text()
        return Anime(id, image, title, url, viewed, ribbon)
    }

    fun parseAnimeDetail(document: Document) : Anime {
        val anime = Anime()
        try {
            // The dd entries are read by position from 1 to 4, and entry 0 is skipped; with fewer
            // entries the index error leaves every later field, including summary and url, at the
            // Anime defaults.
            val movieMetaInfo = document.select("div[class=movie-meta-info]").select("dd")
            anime.category = movieMetaInfo[1].text()
            anime.form = movieMetaInfo[2].text()
            anime.season = movieMetaInfo[3].text()
            anime.year = movieMetaInfo[4].text()
            anime.summary = document.select("div[class=news-article]").text()
            anime.url = BASE_URL_ANIME47 + document.select("a[id=btn-film-watch]")
                .select("a[class=btn btn-red]").attr("href").removeRange(0, 1)
        }catch (e: Exception){
            e.printStackTrace()
        }
        return anime
    }

    /**
     * Builds up to three blocks in a fixed order: the hot carousel, the first "block update"
     * section with one DataBlock per tab, and the second such section. Each block is added only
     * once it is complete, so a failure drops that block and every later one but keeps the earlier
     * ones.
     */
    fun parseBlockAnime(document: Document) : List<BlockAnime> {
        val listBlockAnime : MutableList<BlockAnime> = ArrayList()
        try {
            val hotBlockAnime = BlockAnime().apply {
                title = "Anime Hot"
            }
            val hotDataBlock = BlockAnime.DataBlock()
            val movieCarousel = document.select("ul[id=movie-carousel-top] > li > a")
            for (item in movieCarousel) {
                hotDataBlock.listAnime.add(getAnime(item, 0))
            }
            hotBlockAnime.listDataBlock.add(hotDataBlock)
            listBlockAnime.add(hotBlockAnime)


            val updateBlockAnime = BlockAnime()
            // Indexing with [0] here and [1] below throws when the page has fewer "block update"
            // divs.
            val updateHtml = document.select("div[class=block update]")[0]
            updateBlockAnime.title = updateHtml.select("h3").text()
            val levelElements = updateHtml.select("span[class=tabs] > div")
            for (levelElement in levelElements) {
                val dataBlock = BlockAnime.DataBlock().apply {
                    title = levelElement.text()
                }
                val dataBlockHtml =
                    updateHtml.select("div[data-name=${levelElement.attr("data-name")}]")
                for (item in dataBlockHtml.select("ul > li > a")) {
                    dataBlock.listAnime.add(getAnime(item, 0))
                }
                dataBlock.seeMore = BASE_URL_ANIME47 + dataBlockHtml.select("a[class=xem-them]").attr("href").removeRange(0, 1)
                updateBlockAnime.listDataBlock.add(dataBlock)
            }
            listBlockAnime.add(updateBlockAnime)

            val finishedBlockAnime = BlockAnime()
            val finishHtml = document.select("div[class=block update]")[1]
            finishedBlockAnime.title = finishHtml.select("h3").text()
            val finishedDataBlock = BlockAnime.DataBlock()
            for (item in finishHtml.select("ul > li > a")) {
                finishedDataBlock.listAnime.add(getAnime(item, 0))
            }
            finishedDataBlock.seeMore = BASE_URL_ANIME47 + finishHtml.select("a[class=xem-them]").attr("href").removeRange(0, 1)
            finishedBlockAnime.listDataBlock.add(finishedDataBlock)

            listBlockAnime.add(finishedBlockAnime)
        }catch (e: Exception) {
            e.printStackTrace()
        }
        return listBlockAnime
    }

    fun parseDataCategory(document: Document): List<DataCategory> {
        val listDataCategory = arrayListOf<DataCategory>()
        try {
            val megaMenu = document.select("ul[id=mega-menu-1] > li")
            val listMenu = arrayListOf<Element>()
            for (menu in megaMenu) {
                val title = menu.select("a").text()
                // Top menu entries whose link text contains either label are skipped; each
                // remaining entry becomes one DataCategory built from its submenu links.
                if (!title.contains("Trang Chủ") && !title.contains("Hỏi-Đáp")) listMenu.add(menu)
            }
            for (menu in listMenu) {
                val dataCategory = DataCategory().apply {
                    title = menu.selectFirst("a").text()
                }
                for (category in menu.select("ul > li > a")) {
                    dataCategory.listCategory.add(Category(category.text(),
                        category.attr("href").let {
                            // For example, "./the-loai" becomes BASE_URL_ANIME47 + "/the-loai",
                            // "the-loai" gets the same result through the added slash, and a link
                            // starting with 'h' is kept as an absolute URL. An empty href throws
                            // here and drops the remaining menus.
                            if (it[0]=='.') BASE_URL_ANIME47 + it.removeRange(0, 1)
                            else if (it[0]!='h') "$BASE_URL_ANIME47/$it"
                            else it
                        }))
                }
                listDataCategory.add(dataCategory)
            }
        }catch (e: Exception) {
            e.printStackTrace()
        }
        return listDataCategory
    }

    fun parseListAnime(document: Document): DataAnime {
        val dataAnime = DataAnime()
        try {
            val lastMovie = document.select("ul[id=movie-last-movie] > li").select("a")
            for (anime in lastMovie) {
                // List pages use type 1, so each href's leading character is removed before the
                // host is added.
                dataAnime.listAnime.add(getAnime(anime, 1))
            }
            var position: Element? = null
            val listNumber = document.select("ul[class=pagination pagination-lg] > li")
            for (item in listNumber) {
                if (item.`is`("li[class=active]")) {
                    position = item
                    break
                }
            }
            // indexOf(null) returns -1 when no item is active.
            val indexNextPage = listNumber.indexOf(position)
            // No next link is set when no item is active or the active item is the last entry.
            if (indexNextPage in 0 until listNumber.lastIndex)
                // With five page items and the active one at index 2, the link is read from index
                // 3 and added to the host unchanged, with no character stripped.
                dataAnime.nextPage = BASE_URL_ANIME47 + listNumber[indexNextPage+1].select("a").attr("href")
        }catch (e: Exception) {
            e.printStackTrace()
        }
        return dataAnime
    }
}
