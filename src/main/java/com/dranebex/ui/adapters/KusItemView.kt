package com.dranebex.ui.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Creates and binds the views of one model class for a list; feedItemType is its view type.
 */
internal interface KusItemView<M : Any, VH : RecyclerView.ViewHolder> {
    val modelClass: Class<M>
    val feedItemType: Int

    fun createViewHolder(parent: ViewGroup): VH

    fun bindViewHolder(model: M, viewHolder: VH)

    /**
     * Decides identity, such as the same id; changes to shown content are judged by
     * areContentsTheSame.
     */
    fun areItemsTheSame(oldItem: M, newItem: M): Boolean

    /**
     * Uses equals, so data classes compare by their fields.
     */
    fun areContentsTheSame(oldItem: M, newItem: M): Boolean = oldItem == newItem

    fun onViewRecycled(viewHolder: VH) = Unit

    fun onViewDetachedFromWindow(viewHolder: VH) = Unit
}
