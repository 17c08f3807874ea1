package com.android.apps.model

import io.realm.RealmObject

/**
 * Một phim: link là trang chi tiết, url là trang xem phim
 */
open class Anime(
    var id: Int = 0,
    var thumbnail: String = "",
    var name: String = "",
    var link: String = "",
    var view: String = "",
    var episode: String = "",
    var category: String = "",
    var form: String = "",
    var season: String = "",
    var year: String = "",
    var summary: String = "",
    var url: String = "",
    var countTime: Int = 0
) : RealmObject()
