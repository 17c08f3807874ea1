package com.android.apps.components.adapter.recyclerview

import android.view.View
import com.android.apps.model.BlockAnime

/**
 * Chọn tab thứ index của block cập nhật: hiện phim của tab đó và nhớ vị trí tab
 */
class ItemClickListener(
    private val block: BlockAnime,
    private val view: View,
    private val adapter: BlockAnimeAdapter,
    private val position: Int
) {
    fun onItemClick(index: Int) {
        adapter.posCategoryBlockUpdate = index
        adapter.listAnimeUpdateAdapter.updateListAnime(block.listDataBlock[index].listAnime)
    }
}
