/*
 * Data holders for the site's content. BlockAnime, MissionItem and NativeAd act as home list rows
 * through Item, while the other classes carry category lists, anime lists and next-page links.
 */
package com.android.apps.model

/**
 * Một dòng của danh sách trang chủ
 */
interface Item

class BlockAnime(var title: String = "", var listDataBlock: MutableList<DataBlock> = arrayListOf()) : Item {
    /**
     * seeMore is the link to this tab's full list.
     */
    class DataBlock(var title: String = "", var listAnime: MutableList<Anime> = arrayListOf(), var seeMore: String = "")
}

class Category(var title: String, var url: String = "")

class DataAnime(var listAnime: MutableList<Anime> = arrayListOf(), var nextPage: String = "")

class DataCategory(var title: String = "", var listCategory: MutableList<Category> = arrayListOf())

class MissionItem : Item

class NativeAd : Item
