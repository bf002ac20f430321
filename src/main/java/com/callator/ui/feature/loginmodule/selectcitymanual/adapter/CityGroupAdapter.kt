/*
 * Builds the manual city screen from a list of TypedSection items, each shown as a title above its
 * own inner RecyclerView. getItemViewType reads the section's type, and onCreateViewHolder picks a
 * holder for it. onBindViewHolder then casts the section to the matching response class and hands
 * its title and cities to that holder. The horizontal section uses CityIconAdapter set up through
 * setupRecycler, and the vertical one uses CityAdapter with its own vertical layout manager. Every
 * bind creates a fresh inner adapter, so a recycled holder shows the new section's cities.
 */
package com.callator.ui.feature.loginmodule.selectcitymanual.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.callator.binding.SelectCityManualBinding2
import com.callator.adapter.TypedSection
import com.callator.data.model.city.City
import com.callator.data.remote.response.city.list.CityAllData
import com.callator.data.remote.response.city.list.CityPopularData
import com.callator.ui.feature.loginmodule.selectcitymanual.SelectCityManualActivity
import com.callator.util.ui.SpacingItemDecoration

class CityGroupAdapter(
    private val activity: SelectCityManualActivity,
    var data: ArrayList<TypedSection>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount() = data.size

    override fun getItemViewType(position: Int) = data[position].getItemType()

    /**
     * The id is just the position, so the section at index 3 always has id 3, whatever it holds.
     */
    override fun getItemId(position: Int) = position.toLong()

    init {
        // RecyclerView rejects a change to stable ids once an observer is registered, so the flag
        // is set here, before the adapter can be attached.
        setHasStableIds(true)
    }

    // 1908: horizontal list with icons, 1909: vertical list of names
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val groupItem = data[position]
        // Any type other than the two below binds nothing here, while onCreateViewHolder throws
        // for it. The casts throw ClassCastException if a section's type does not match its class,
        // and title!! throws when the title is null.
        when (holder.itemViewType) {
            1908 -> {
                val nestedGroup = groupItem as CityPopularData
                val nestedGroupHolder = holder as NestedGroupHolder
                nestedGroupHolder.bindNestedGroup(nestedGroup.title!!, nestedGroup.items)
            }
            1909 -> {
                val group = groupItem as CityAllData
                val groupHolder = holder as GroupHolder
                groupHolder.bindGroup(group.title!!, group.items)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Both types inflate the same SelectCityManualBinding2 layout. Only the holder differs,
        // and with it the inner list's orientation and adapter.
        return when (viewType) {
            1908 -> {
                val binding = SelectCityManualBinding2.inflate(LayoutInflater.from(activity), parent, false)
                NestedGroupHolder(binding)
            }
            1909 -> {
                val binding = SelectCityManualBinding2.inflate(LayoutInflater.from(activity), parent, false)
                GroupHolder(binding)
            }
            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    inner class GroupHolder(private val binding: SelectCityManualBinding2) :
        RecyclerView.ViewHolder(binding.root) {

        fun bindGroup(title: String, list: ArrayList<City>?) {
            binding.title.text = title

            // The vertical list is set up inline and gets no spacing decoration, unlike the
            // horizontal list configured in setupRecycler.
            binding.recycler.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
            binding.recycler.isNestedScrollingEnabled = false
            binding.recycler.setHasFixedSize(true)

            val adapter = CityAdapter(activity, list)
            adapter.setHasStableIds(true)

            binding.recycler.adapter = adapter
        }
    }

    inner class NestedGroupHolder(private val binding: SelectCityManualBinding2) :
        RecyclerView.ViewHolder(binding.root) {

        fun bindNestedGroup(title: String, list: ArrayList<City>?) {
            binding.title.text = title
            setupRecycler(binding.recycler, 1908)

            val adapter = CityIconAdapter(activity, list)
            adapter.setHasStableIds(true)

            binding.recycler.adapter = adapter
        }
    }

    private fun setupRecycler(recycler: RecyclerView, type: Int) {
        recycler.layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        recycler.isNestedScrollingEnabled = false
        recycler.setHasFixedSize(true)

        // A recycled holder keeps the decorations already on its recycler. Without this check,
        // each rebind would add another one and the spacing would stack, so three binds would
        // leave three decorations.
        if (recycler.itemDecorationCount == 0) {
            recycler.addItemDecoration(
                SpacingItemDecoration(type)
            )
        }
    }
}
