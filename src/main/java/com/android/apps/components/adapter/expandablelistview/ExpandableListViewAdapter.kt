/*
 * Feeds an ExpandableListView from two lists of groups placed end to end: the header groups first,
 * then the category groups. Each list is replaced whole and followed by a redraw. Group and child
 * rows are single TextViews from platform layouts, filled with the group or child title.
 */
package com.android.apps.components.adapter.expandablelistview

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.TextView
import com.android.apps.model.Category
import com.android.apps.model.DataCategory

/**
 * Danh sách của menu trái: các nhóm cố định (Gần đây, Yêu thích) rồi các thể loại của web
 */
class ExpandableListViewAdapter : BaseExpandableListAdapter() {
    private var listHeader: List<DataCategory> = listOf()
    private var listCategory: List<DataCategory> = listOf()

    /**
     * Replaces only the groups at the front. The category groups after them are kept.
     */
    fun addListHeader(list: List<DataCategory>) {
        listHeader = list
        notifyDataSetChanged()
    }

    /**
     * Replaces the groups that come after the headers. The headers are left as they are.
     */
    fun updateListHeader(list: List<DataCategory>) {
        listCategory = list
        notifyDataSetChanged()
    }

    override fun getGroupCount() = listHeader.size + listCategory.size

    override fun getChildrenCount(groupPosition: Int) = getGroup(groupPosition).listCategory.size

    /**
     * Positions below listHeader.size map to headers, and later positions are shifted. Example:
     * with 2 headers and 1 category group, position 2 maps to listCategory[0], and position 3
     * throws IndexOutOfBoundsException.
     */
    override fun getGroup(groupPosition: Int): DataCategory =
        if (groupPosition < listHeader.size) listHeader[groupPosition] else listCategory[groupPosition - listHeader.size]

    override fun getChild(groupPosition: Int, childPosition: Int): Category = getGroup(groupPosition).listCategory[childPosition]

    override fun getGroupId(groupPosition: Int) = groupPosition.toLong()

    /**
     * Child ids restart at 0 in every group. Because hasStableIds is false, the list does not rely
     * on them staying the same across changes.
     */
    override fun getChildId(groupPosition: Int, childPosition: Int) = childPosition.toLong()

    override fun hasStableIds() = false

    override fun isChildSelectable(groupPosition: Int, childPosition: Int) = true

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup): View =
        text(android.R.layout.simple_expandable_list_item_1, convertView, parent, getGroup(groupPosition).title)

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup): View =
        text(android.R.layout.simple_list_item_1, convertView, parent, getChild(groupPosition, childPosition).title)

    /**
     * Reuses convertView when one is given and casts the row to TextView. Both platform layouts
     * passed in here have a TextView as their root.
     */
    private fun text(layout: Int, convertView: View?, parent: ViewGroup, title: String): View {
        val view = convertView ?: LayoutInflater.from(parent.context).inflate(layout, parent, false)
        (view as TextView).text = title
        return view
    }
}
