/*
 * Binds each CashbackChange in items to an inflated row. Rows are striped by position, and each
 * row shows the item's category and a cashback label. Items are looked up by position at bind
 * time, so the rows follow whatever the items list holds then.
 */
package com.callator.ui.feature.cashbackanimation.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.callator.binding.CashbackAnimationItemBinding
import com.callator.data.remote.response.detail.brand.cashback.CashbackChange
import com.callator.util.CoordinateFormatter

class CashbackAdapter(var items: ArrayList<CashbackChange>) : RecyclerView.Adapter<CashbackAdapter.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = CashbackAnimationItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    inner class ViewHolder(private val binding: CashbackAnimationItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(position: Int){
            // Even positions are white and odd ones light grey, so rows 0, 1 and 2 come out white,
            // grey, white.
            if (position%2==0){
                binding.root.setBackgroundColor(Color.parseColor("#ffffff"))
            }else{
                binding.root.setBackgroundColor(Color.parseColor("#e9ebee"))
            }

            binding.titleText.text = items[position].category
            // The match is exact and case-sensitive, so "Flat" matches neither branch.
            if (items[position].discountType == "flat"){
                // toInt drops the fraction, so 49.9 shows as "Rs 49/- Cashback".
                binding.cashbackText.text = "Rs ${items[position].currentCashback.toInt()}/- Cashback"
            }else if (items[position].discountType == "percentage"){
                // A percentage keeps its fraction and goes through
                // CoordinateFormatter.formatDecimal before the % sign is added.
                binding.cashbackText.text = "${CoordinateFormatter.formatDecimal(items[position].currentCashback)}% Cashback"
            }

        }

    }
}
