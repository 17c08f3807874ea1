package com.android.apps.components.adapter.recyclerview

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.android.apps.R
import com.android.apps.model.BlockAnime
import com.android.apps.model.Category
import com.android.apps.views.activities.main.MainActivity

/**
 * "Xem thêm" của một block: mở danh sách phim của block
 */
open class MoreAnimeClickListener(
    protected val block: BlockAnime,
    protected val view: View,
    protected val adapter: BlockAnimeAdapter,
    protected val position: Int
) : View.OnClickListener {
    open fun dataBlock(): BlockAnime.DataBlock = block.listDataBlock[0]

    override fun onClick(v: View) {
        val dataBlock = dataBlock()
        (view.context as MainActivity).gotoListAnimeFragment(Category(dataBlock.title.ifEmpty { block.title }, dataBlock.seeMore))
    }
}

/**
 * "Xem thêm" của block cập nhật: mở danh sách của tab đang chọn
 */
class MoreAnimeUpdateClickListener(block: BlockAnime, view: View, adapter: BlockAnimeAdapter, position: Int) :
    MoreAnimeClickListener(block, view, adapter, position) {
    override fun dataBlock(): BlockAnime.DataBlock =
        block.listDataBlock[(view.findViewById<RecyclerView>(R.id.list_category_tab).adapter as ListCategoryTab).selected]
}
