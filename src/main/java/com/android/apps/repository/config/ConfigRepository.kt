/*
 * Serves one Config, holding Config's defaults until config is replaced. Every getter reads the
 * current config field each time, so replacing config changes all later answers.
 */
package com.android.apps.repository.config

/**
 * Đọc các cài đặt của app từ Config
 */
class ConfigRepository private constructor() {
    var config = Config()

    val scriptRemoveElement: String get() = config.scriptRemoveElement
    val moreAppPublisher: String get() = config.moreAppPublisher
    val countries: List<String> get() = config.countries

    fun getRateAtStartup(): Int = config.rateAtStartup

    fun getIMGHeaderLeftMenu(): String = config.imgHeaderLeftMenu

    /**
     * Gives the ad data only when location is one of the ad's countries, and null otherwise.
     * Matching is exact, so "VN" does not match "vn".
     */
    fun getInternalAd(location: String): Config.InternalAd.DataAds? =
        config.internalAd.takeIf { location in it.countries }?.data

    fun isMissionEnabled(location: String): Boolean = location in config.missionCountries

    companion object {
        private val INSTANCE by lazy { ConfigRepository() }

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}
