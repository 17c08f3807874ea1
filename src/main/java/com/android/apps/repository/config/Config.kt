package com.android.apps.repository.config

import com.android.apps.model.Item

/**
 * Các cài đặt của app, đi kèm với app
 */
class Config(
    var scriptRemoveElement: String = "document.querySelectorAll('.ads, .banner, iframe[src*=\"ads\"]').forEach(function(e) { e.remove(); });",
    var moreAppPublisher: String = "pub:Anime Studio",
    var countries: List<String> = listOf("vn"),
    var rateAtStartup: Int = 3,
    var imgHeaderLeftMenu: String = "https://anime47.com/thumb.png",
    var internalAd: InternalAd = InternalAd(),
    var missionCountries: List<String> = listOf("vn")
) {
    /**
     * Quảng cáo của chính app cho các nước trong countries
     */
    class InternalAd(var countries: List<String> = listOf("vn"), var data: DataAds = DataAds()) {
        class DataAds(var title: String = "Anime TV", var packageName: String = "no1.anime.tv") : Item
    }
}
