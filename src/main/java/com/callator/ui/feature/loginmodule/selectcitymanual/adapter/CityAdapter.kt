/*
 * Lists cities as plain name rows from CityItemBinding inside the vertical section that
 * CityGroupAdapter's GroupHolder builds. onBindViewHolder looks up the city at the position, and
 * the holder sets its name and a click listener. A tap sends the city id to the presenter of the
 * hosting SelectCityManualActivity.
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
 * The list must be non-null before RecyclerView asks for its size, because getItemCount and
 * onBindViewHolder both dereference it with !!.
 */
class CityAdapter(private val activity: Activity, private var cities: ArrayList<City>?) :
    RecyclerView.Adapter<CityAdapter.CityHolder>() {

    override fun onBindViewHolder(holder: CityHolder, position: Int) {
        val city = cities!![position]
        holder.bindName(city)
        holder.bindClick(city)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CityHolder {
        val binding = CityItemBinding.inflate(LayoutInflater.from(activity), parent, false)
        return CityHolder(binding)
    }

    override fun getItemCount() = cities!!.size

    inner class CityHolder(private val binding: CityItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * The row is disabled first so that further taps on it do not reach this listener. The
         * cast throws ClassCastException unless the adapter was built with a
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
