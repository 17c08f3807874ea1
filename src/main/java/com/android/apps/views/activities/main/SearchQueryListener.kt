/*
 * Turns a submitted search into a list screen titled with the trimmed words. Its URL is the site
 * base followed by the search pattern, filled in with the words in URL-encoded form.
 */
package com.android.apps.views.activities.main

import androidx.appcompat.widget.SearchView
import com.android.apps.model.Category
import com.android.apps.model.DefindKt
import java.net.URLEncoder

/**
 * Tìm kiếm: mở danh sách kết quả cho từ khoá đã nhập
 */
class SearchQueryListener(private val activity: MainActivity) : SearchView.OnQueryTextListener {
    override fun onQueryTextSubmit(query: String?): Boolean {
        val words = query?.trim()
        // A null or blank query returns false and leaves the SearchView's own handling in place.
        // Otherwise the words are encoded so that, for example, a space becomes "+".
        if (words.isNullOrEmpty()) return false
        val url = DefindKt.BASE_URL_ANIME47 + String.format(DefindKt.BASE_URL_SEARCH_ANIME47, URLEncoder.encode(words, "UTF-8"))
        activity.gotoListAnimeFragment(Category(words, url))
        return true
    }

    override fun onQueryTextChange(newText: String?) = false
}
