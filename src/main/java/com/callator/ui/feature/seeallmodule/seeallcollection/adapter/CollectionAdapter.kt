/*
 * Shows collection images in a RecyclerView, one CollectionItemBinding row per entry.
 * onCreateViewHolder inflates a row. onBindViewHolder takes the collection at that position and
 * hands it to the view holder, which loads a rounded image with a placeholder and opens the
 * collection when the image is tapped. The list passed in is read directly, so changes to it show
 * only after the adapter is notified.
 */
package com.callator.ui.feature.seeallmodule.seeallcollection.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.disrupt.callator.R
import com.callator.base.fragment.BaseActivity
import com.callator.binding.CollectionItemBinding
import com.callator.data.model.Collections
import com.callator.util.AppNavigator
import com.callator.util.ImageLoader

class CollectionAdapter(
    private val context: Context,
    private val collections: ArrayList<Collections>?
) :
    RecyclerView.Adapter<CollectionAdapter.CollectionViewHolder>() {

    /**
     * Stable ids are the positions themselves (see getItemId), so an id follows the slot rather
     * than the collection in it.
     */
    init {
        setHasStableIds(true)
    }

    override fun onBindViewHolder(holder: CollectionViewHolder, position: Int) {

        val collection: Collections = collections?.get(position) as Collections
        holder.bindImage(holder, collection)
        holder.bindClickListener(holder, collection)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CollectionViewHolder {

        val inflater = LayoutInflater.from(context)
        val binding = CollectionItemBinding.inflate(inflater, parent, false)
        return CollectionViewHolder(binding)
    }

    override fun getItemCount(): Int {

        return collections?.size!!
    }

    override fun getItemId(position: Int): Long {

        return position.toLong()
    }

    /**
     * Each position is its own view type, so a row holder is only reused for the same position.
     */
    override fun getItemViewType(position: Int): Int {

        return position
    }

    inner class CollectionViewHolder(private val binding: CollectionItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bindImage(holder: CollectionViewHolder, collection: Collections) {

            ImageLoader.loadRoundedImage(
                binding.image,
                collection.image,
                10,
                ContextCompat.getDrawable(context, R.drawable.ic_see_all_collection_placeholder)
            )
        }

        fun bindClickListener(holder: CollectionViewHolder, collection: Collections) {
            binding.image.setOnClickListener {

                // The context must be a BaseActivity, since its baseInfo is passed along when
                // opening the collection.
                AppNavigator.openCollection(context, collection, (context as BaseActivity<*>).baseInfo)
            }
        }
    }
}
