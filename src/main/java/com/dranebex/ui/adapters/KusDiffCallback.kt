package com.dranebex.ui.adapters

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

/**
 * Compares two list items through the item view of their class; items of two classes differ.
 */
internal class KusDiffCallback(
    private val viewBinders: Map<Class<*>, KusItemView<Any, RecyclerView.ViewHolder>>
) : DiffUtil.ItemCallback<Any>() {
    /**
     * The class check runs first, so getValue only sees a class whose binder compares both items.
     * It throws if no binder is registered for the class.
     */
    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean =
        oldItem::class == newItem::class &&
            viewBinders.getValue(oldItem::class.java).areItemsTheSame(oldItem, newItem)

    /**
     * DiffUtil calls this only after areItemsTheSame returned true, so both items share a class.
     */
    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean =
        viewBinders.getValue(oldItem::class.java).areContentsTheSame(oldItem, newItem)
}
