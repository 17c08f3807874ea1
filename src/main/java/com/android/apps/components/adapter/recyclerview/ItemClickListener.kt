package com.android.apps.components.adapter.recyclerview

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.android.apps.R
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
        (view.findViewById<RecyclerView>(R.id.list_block_anime_update).adapter as ListAnimeAdapter)
            .updateListAnime(block.listDataBlock[index].listAnime)
    }
}
