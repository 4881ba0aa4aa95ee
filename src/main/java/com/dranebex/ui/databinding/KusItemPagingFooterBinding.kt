/*
 * Holds the paging footer's error text, progress bar and retry button from an inflated
 * kus_item_paging_footer view. bind is the only way to make one, and it throws
 * NullPointerException at once when any of the three ids is missing.
 */
package com.dranebex.ui.databinding

import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import com.dranebex.ui.R

/**
 * The views of layout kus_item_paging_footer.
 */
internal class KusItemPagingFooterBinding private constructor(
    val root: View,
    val errorMsg: TextView,
    val progressBar: ProgressBar,
    val retryButton: Button,
) {
    companion object {
        fun bind(view: View) = KusItemPagingFooterBinding(
            view,
            view.findViewById<TextView>(R.id.error_msg)!!,
            view.findViewById<ProgressBar>(R.id.progress_bar)!!,
            view.findViewById<Button>(R.id.retry_button)!!,
        )
    }
}
