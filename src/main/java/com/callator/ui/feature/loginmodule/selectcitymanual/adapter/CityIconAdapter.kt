/*
 * Lists cities as tiles with a name and an icon, used by CityGroupAdapter's horizontal section.
 * Each bind sets the name, asks ImageLoader to load the city's icon into the tile image, and
 * installs a click listener. A tap sends the city id to the presenter of the hosting
 * SelectCityManualActivity.
 */
package com.callator.ui.feature.loginmodule.selectcitymanual.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.callator.binding.SelectCityMostPopularItemBinding
import com.callator.data.model.city.City
import com.callator.ui.feature.loginmodule.selectcitymanual.SelectCityManualActivity
import com.callator.util.ImageLoader
import com.callator.util.ViewUtils

/**
 * The adapter takes a plain Context, but the click handler casts it to SelectCityManualActivity,
 * so any other context throws ClassCastException on the first tap. A null list throws as soon as
 * getItemCount runs.
 */
class CityIconAdapter(private val context: Context, private val cities: ArrayList<City>?) :
    RecyclerView.Adapter<CityIconAdapter.CityIconHolder>() {

    override fun onBindViewHolder(holder: CityIconHolder, position: Int) {
        val city = cities!![position]
        holder.bindName(city)
        holder.bindClick(city)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CityIconHolder {
        val binding = SelectCityMostPopularItemBinding.inflate(LayoutInflater.from(context), parent, false)
        return CityIconHolder(binding)
    }

    override fun getItemCount() = cities!!.size

    inner class CityIconHolder(private val binding: SelectCityMostPopularItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        private fun onItemClick(city: City, view: View) {
            // The tile is disabled before the presenter call so that further taps on it do not
            // reach this listener.
            view.isEnabled = false
            ViewUtils.enableDelayed(view)
            val activity = context as SelectCityManualActivity
            activity.presenter.selectCity(activity, city.id)
        }

        fun bindClick(city: City) {
            binding.root.setOnClickListener { view -> onItemClick(city, view) }
        }

        fun bindName(item: City) {
            binding.cityName.text = item.name
            ImageLoader.loadCitiesImage(binding.cityImage, item.icon)
        }
    }
}
