/*
 * Lists cities as plain name rows from CityItemBinding, with the same bind and click flow as
 * CityAdapter. Each bind sets the name and a listener, and a tap sends the city id to the
 * presenter of the hosting SelectCityManualActivity.
 */
package com.callator.ui.feature.loginmodule.selectcitymanual.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.callator.binding.CityItemBinding
import com.callator.data.model.city.City
import com.callator.ui.feature.loginmodule.selectcitymanual.SelectCityManualActivity
import com.callator.util.ViewUtils

/**
 * The list must be non-null, because getItemCount and onBindViewHolder both use it with !!.
 */
class CityTextAdapter(private val activity: Activity, private var cities: ArrayList<City>?) :
    RecyclerView.Adapter<CityTextAdapter.CityTextHolder>() {

    override fun onBindViewHolder(holder: CityTextHolder, position: Int) {
        val city = cities!![position]
        holder.bindName(city)
        holder.bindClick(city)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CityTextHolder {
        val binding = CityItemBinding.inflate(LayoutInflater.from(activity), parent, false)
        return CityTextHolder(binding)
    }

    override fun getItemCount() = cities!!.size

    inner class CityTextHolder(private val binding: CityItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * The row is disabled before the presenter call so that further taps on it do not reach
         * this listener. The cast fails with ClassCastException for any host other than
         * SelectCityManualActivity.
         */
        private fun onItemClick(city: City, view: View) {
            view.isEnabled = false
            ViewUtils.enableDelayed(view)
            val activity = activity as SelectCityManualActivity
            activity.presenter.selectCity(activity, city.id)
        }

        fun bindClick(city: City) {
            binding.root.setOnClickListener { view -> onItemClick(city, view) }
        }

        fun bindName(item: City) {
            binding.cityName.text = item.name
        }
    }
}
