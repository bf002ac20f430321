/*
 * Shows each Level as a row with its description and its points padded to two digits, and disables
 * a tapped row for a time. Item ids and view types both equal the position. One shared binding
 * field is pointed at whichever row was created or bound last.
 */
package com.callator.ui.feature.profilemodule.mylevel.f

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.disrupt.callator.R
import com.callator.binding.PointTextBinding
import com.callator.data.model.user.Level
import com.callator.util.ViewUtils

class LevelAdapter(private val levels: ArrayList<Level>) : RecyclerView.Adapter<LevelAdapter.ViewHolder>() {

    init {
        setHasStableIds(true)
    }

    /**
     * Always refers to the row handled most recently, so it must be reassigned before
     * bindClickListener reads binding.root.
     */
    lateinit var binding: PointTextBinding
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val level = levels[position]
        binding = PointTextBinding.bind(holder.itemView)
        binding.text.text = level.description
        // Pads to two digits: 5 points gives "05" and 12 gives "12".
        binding.point.text = String.format("%02d", level.points)
        bindClickListener(holder, level, position)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = parent.inflateItem(R.layout.level_item, false)
        binding = PointTextBinding.bind(view)
        return ViewHolder(view)
    }

    fun ViewGroup.inflateItem(layoutRes: Int, attachToRoot: Boolean): View {
        return LayoutInflater.from(context).inflate(layoutRes, this, attachToRoot)
    }

    override fun getItemCount(): Int {
        return levels.size
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Each row gets its own view type, so a holder is only ever reused for the same position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    private fun bindClickListener(holder: ViewHolder, level: Level, position: Int) {
        binding.root.setOnClickListener { view: View -> onItemClicked(view) }
    }


    private fun onItemClicked(view: View) {
        // Disabling the view first means repeated taps are ignored until ViewUtils.enableDelayed
        // acts on it.
        view.isEnabled = false
        ViewUtils.enableDelayed(view)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {}
}
