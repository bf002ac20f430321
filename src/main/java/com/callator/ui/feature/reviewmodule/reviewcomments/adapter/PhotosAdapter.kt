/*
 * Shows at most five rounded photo tiles for one review in a RecyclerView. Each tile loads its
 * image with a placeholder and, when tapped, opens the review's photo preview at that tile's
 * index. getItemCount sets the cap, and bindImage checks against it to put a "+N" label on the
 * last tile when the review holds more photos than are shown.
 */
package com.callator.ui.feature.reviewmodule.reviewcomments.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.disrupt.callator.R
import com.callator.data.model.model.Photos
import com.callator.data.model.review.Review
import com.callator.binding.ReviewCommentsItemPhotoBinding
import com.callator.util.AppNavigator
import com.callator.util.ImageLoader

class PhotosAdapter(
    private val screenName: String,
    private val context: Context,
    private val review: Review?
) : RecyclerView.Adapter<PhotosAdapter.PhotoViewHolder>() {
    init {
        setHasStableIds(true)
    }

    override fun onBindViewHolder(holder: PhotoViewHolder, position: Int) {
        // review and its photos must be non-null and hold at least getItemCount entries, otherwise
        // the double-bang throws or get fails on the index.
        val item = review?.photos?.get(position)!!
        holder.bindImage(item)
        holder.bindClick(item, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoViewHolder {
        val binding = ReviewCommentsItemPhotoBinding.inflate(LayoutInflater.from(context), parent, false)
        return PhotoViewHolder(binding)
    }

    override fun getItemCount(): Int {
        // Caps the tiles at five: photosCount 3 gives 3 tiles, and photosCount 8 gives 5.
        return if (review?.photosCount!! > 5) 5 else review?.photosCount!!
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getItemViewType(position: Int): Int {
        // Using the position as the view type gives every position its own type, so holders are
        // not reused across positions.
        return position
    }

    inner class PhotoViewHolder(private val binding: ReviewCommentsItemPhotoBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bindClick(item: Photos, position: Int) {
            binding.container.setOnClickListener {
                AppNavigator.openPhotoPreview(context, review!!, position, screenName)
            }
        }

        fun bindImage(item: Photos) {
            ImageLoader.loadRoundedImage(
                binding.image, item.url, 10,
                ContextCompat.getDrawable(context, R.drawable.placeholder_profile_image)
            )

            // The last visible tile shows how many photos are not listed
            if ( review!!.photosCount > itemCount && adapterPosition == itemCount - 1) {
                binding.more.visibility=View.VISIBLE
                // With photosCount 8 the label reads "+4" (8 - 5 + 1), which counts the three
                // photos not shown plus the one under this tile.
                binding.more.text = "+" + (review?.photosCount!! - 5 + 1)
            } else {
                binding.more.visibility=View.GONE
            }
        }
    }
}
