/*
 * Shows a paging footer for a LoadState. create inflates the footer layout with the parent's
 * layout params but without attaching it. The constructor wires the retry button to the callback
 * once, and bind switches the progress bar, retry button and error message for each state.
 */
package com.dranebex.ui.adapters.paging

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.paging.LoadState
import androidx.recyclerview.widget.RecyclerView
import com.dranebex.ui.R
import com.dranebex.ui.databinding.KusItemPagingFooterBinding

internal class KusPagingLoadStateViewHolder(
    private val binding: KusItemPagingFooterBinding,
    retry: () -> Unit
) :
    RecyclerView.ViewHolder(binding.root) {
    init {
        binding.retryButton.setOnClickListener { retry.invoke() }
    }

    fun bind(loadState: LoadState) {

        // Only an Error state replaces the message text. The retry button and message are shown
        // for every state other than Loading, including NotLoading.
        if (loadState is LoadState.Error) {
            binding.errorMsg.text = loadState.error.localizedMessage
        }

        binding.progressBar.isVisible = loadState is LoadState.Loading
        binding.retryButton.isVisible = loadState !is LoadState.Loading
        binding.errorMsg.isVisible = loadState !is LoadState.Loading
    }

    companion object {
        fun create(parent: ViewGroup, retry: () -> Unit): KusPagingLoadStateViewHolder {
            val binding = KusItemPagingFooterBinding.bind(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.kus_item_paging_footer, parent, false)
            )

            return KusPagingLoadStateViewHolder(binding, retry)
        }
    }
}
