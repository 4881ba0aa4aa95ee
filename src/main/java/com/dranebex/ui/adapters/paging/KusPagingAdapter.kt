/*
 * Renders paged items of mixed classes by handing each one to the binder registered for its class.
 * createInstance keys each binder by its modelClass, and the constructor re-keys the same binders
 * by feedItemType. getItemViewType maps an item's runtime class to that type, while view holder
 * creation, binding, recycling and detaching all look the binder up again by type.
 */
package com.dranebex.ui.adapters.paging

import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.RecyclerView
import com.dranebex.ui.adapters.KusDiffCallback
import com.dranebex.ui.adapters.KusItemView

internal class KusPagingAdapter private constructor(
    private val viewBinders: Map<Class<*>, KusItemView<Any, RecyclerView.ViewHolder>>
) : PagingDataAdapter<Any, RecyclerView.ViewHolder>(
    KusDiffCallback(viewBinders)
) {

    /**
     * toMap keeps the last entry for a repeated key, so if two binders share a feedItemType only
     * the later one is reachable here; each binder needs a distinct type.
     */
    private val viewTypeToBinders: Map<Int, KusItemView<Any, RecyclerView.ViewHolder>> =
        viewBinders
            .map { it.value.feedItemType to it.value }.toMap()

    private fun getViewBinder(viewType: Int): KusItemView<Any, RecyclerView.ViewHolder> =
        viewTypeToBinders.getValue(viewType)

    override fun getItemViewType(position: Int): Int {
        // A null item, such as a placeholder, fails at the !! assertion. Lookup uses the exact
        // runtime class, so a subclass of a registered modelClass makes getValue throw
        // NoSuchElementException.
        val item = getItem(position)!!
        val viewBinder = viewBinders.getValue(item::class.java)
        return viewBinder.feedItemType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        getViewBinder(viewType).createViewHolder(parent)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewBinder = getViewBinder(getItemViewType(position))
        viewBinder.bindViewHolder(getItem(position)!!, holder)
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        getViewBinder(holder.itemViewType).onViewRecycled(holder)
        super.onViewRecycled(holder)
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        getViewBinder(holder.itemViewType).onViewDetachedFromWindow(holder)
        super.onViewDetachedFromWindow(holder)
    }

    companion object {
        /**
         * Arguments that are not KusItemView are silently ignored. A later binder with the same
         * modelClass replaces an earlier one in the map.
         */
        fun createInstance(vararg itemBinder: Any): KusPagingAdapter {
            val map = mutableMapOf<Class<*>, KusItemView<Any, RecyclerView.ViewHolder>>()
            itemBinder.forEach {
                if (it is KusItemView<*, *>) {
                    @Suppress("UNCHECKED_CAST")
                    val kusItemView = it as KusItemView<Any, RecyclerView.ViewHolder>
                    map[kusItemView.modelClass] = kusItemView
                }
            }
            return KusPagingAdapter(map)
        }
    }
}
