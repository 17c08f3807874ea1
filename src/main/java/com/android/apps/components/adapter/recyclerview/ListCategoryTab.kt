/*
 * Shows a row of tab titles. The title at index selected is bold in the accent colour, and the
 * others are normal in the secondary colour. A tap stores the new index, rebinds every row so the
 * highlight moves, then passes the position to the ItemClickListener if one has been set.
 */
package com.android.apps.components.adapter.recyclerview

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.android.apps.R

/**
 * Hàng tiêu đề các tab của block cập nhật, tab đang chọn được tô màu
 */
class ListCategoryTab : RecyclerView.Adapter<ListCategoryTab.ViewHolder>() {
    private var listTitle: List<String> = listOf()
    private var itemClick: ItemClickListener? = null
    /**
     * MoreAnimeUpdateClickListener reads this to pick the current tab's block. It starts at 0, so
     * the first tab is highlighted until a tap.
     */
    internal var selected = 0

    /**
     * Keeps selected as it is. If the new list is shorter than selected, no row matches and no tab
     * is highlighted.
     */
    fun updateListCategoryTab(list: List<String>) {
        listTitle = list
        notifyDataSetChanged()
    }

    fun setItemClick(listener: ItemClickListener) {
        itemClick = listener
    }

    override fun getItemCount() = listTitle.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_category_tab, parent, false) as TextView)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        with(holder.itemView as TextView) {
            text = listTitle[position]
            val isSelected = position == selected
            setTypeface(null, if (isSelected) Typeface.BOLD else Typeface.NORMAL)
            setTextColor(ContextCompat.getColor(context, if (isSelected) R.color.colorAccent else R.color.text_secondary))
            // The handler is attached again on every bind and captures that bind's position. The
            // full rebind after each tap keeps these positions current.
            setOnClickListener {
                selected = position
                notifyDataSetChanged()
                itemClick?.onItemClick(position)
            }
        }
    }

    class ViewHolder(itemView: TextView) : RecyclerView.ViewHolder(itemView)
}
