/*
 * Shows review photos in a list, loading each from a local file or a remote URL, with a remove
 * button per row. PhotoVH binds the image and the remove click, which opens a confirmation dialog.
 * Only on OK is the IndexListener told the position and photo id; changing the list is left to
 * that listener.
 */
package com.callator.ui.feature.reviewmodule.writereview.photos

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.disrupt.callator.R
import com.callator.binding.ReviewItemPhotosBinding
import com.callator.data.model.model.ImageFile
import com.callator.util.ImageLoader
import com.callator.adapter.IndexListener

/**
 * photos must be non-null because getItemCount asserts it. context may be null, but then no dialog
 * appears and remote images cannot load.
 */
class PhotoAdapter(private val context: Context?, private val photos: ArrayList<ImageFile>?, private var interfacePhotoRemove: IndexListener) : RecyclerView.Adapter<PhotoAdapter.PhotoVH>() {

    init {
        setHasStableIds(true)
    }

    override fun getItemCount(): Int {
        return photos?.size!!
    }

    /**
     * The id is the position itself, so ids follow positions rather than photos.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Each position gets its own view type, so a holder is only reused for the same position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoVH {
        return PhotoVH(ReviewItemPhotosBinding.inflate(LayoutInflater.from(context), parent, false))
    }

    override fun onBindViewHolder(holder: PhotoVH, position: Int) {
        with(holder) {
            val photo = photos?.get(position) as ImageFile
            bindImage(this, photo, position)
            bindRemove(this, photo, position)
        }
    }

    inner class PhotoVH(private val binding: ReviewItemPhotosBinding) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Local photos load from their file, which must be set when isLocal is true; remote ones
         * load rounded with radius 10 and a profile placeholder.
         */
        fun bindImage(holder: PhotoVH, item: ImageFile, position: Int) {
            if (item.isLocal) {
                ImageLoader.loadLocalImage(binding.image, item.file!!.absolutePath)
            } else {
                ImageLoader.loadRoundedImage(binding.image, item.url, 10, ContextCompat.getDrawable(context!!, R.drawable.placeholder_profile_image))
            }

        }

        fun bindRemove(holder: PhotoVH, item: ImageFile, position: Int) {
            // position is captured at bind time, so the listener gets the index the row had when
            // it was last bound.
            binding.remove.setOnClickListener { confirmRemove(position, item.photoId) }
        }

        fun confirmRemove(position: Int, photoId: Int) {
            context?.let {
                AlertDialog.Builder(it, R.style.CustomAlertDialogTheme)
                        .setMessage("Are you sure you want to remove this photo?")
                        .setPositiveButton(android.R.string.ok) { _, _ ->
                            interfacePhotoRemove.onPhotoRemoved(position, photoId)
                        }
                        .setNegativeButton(android.R.string.cancel){ dialog, which ->

                        }
                        .show()}

        }
    }

}
