/*
 * Shows a checkable list of FilterModel entries, where row 0 acts as a select-all toggle.
 * bindFilter styles each checkbox from the adapter-wide isMultiSelect flag and the item's
 * isChecked, then attaches the change listener. A user press changes isChecked on the models and
 * sets isMultiSelect and selectedIndex. It also recolours the shared PopupDialogs.btnOk, then
 * posts notifyDataSetChanged so every row is rebound. The model list is the only state shared
 * between pressing and binding.
 */
package com.callator.adapter.filter

import android.content.Context
import android.os.Handler
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.disrupt.callator.R
import com.callator.binding.FilterItemBinding
import com.callator.data.model.filter.FilterModel
import com.callator.util.Logger
import com.callator.util.ui.PopupDialogs

class FilterAdapter(
        private val context: Context,
        val filters: ArrayList<FilterModel>?
) : RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>() {

    /**
     * True only after row 0 is checked. In that mode every other checked row is drawn greyed out
     * and disabled.
     */
    var isMultiSelect = false
    /**
     * Stays -1 until the first press. After that it is 0 when row 0 was checked, 1 when nothing is
     * checked, and 2 after a change to a single row that leaves something checked.
     */
    var selectedIndex = -1

    override fun getItemCount(): Int {
        // A null filters list throws here, so the adapter needs a non-null list.
        return filters?.size!!
    }

    /**
     * Stable ids come from getItemId, which returns the position, so ids are stable only while the
     * list keeps its order and size.
     */
    init {
        // item ids come from getItemId and are stable
        setHasStableIds(true)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        return ViewHolder(FilterItemBinding.inflate(LayoutInflater.from(context), parent, false))
    }

    override fun onBindViewHolder(
        holder: androidx.recyclerview.widget.RecyclerView.ViewHolder,
        position: Int
    ) {
        // The cast throws if filters is null.
        val item = filters?.get(position) as FilterModel
        (holder as ViewHolder).bindFilter(item)
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Each row is its own view type, so a holder is only ever reused for its own position.
     */
    override fun getItemViewType(position: Int):Int {
        // override getItemViewType and return position
        return position
    }

    inner class ViewHolder(private val binding: FilterItemBinding) :
        androidx.recyclerview.widget.RecyclerView.ViewHolder(binding.container) {

        private fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
            // Only changes made while the button is pressed are handled. bindFilter sets isChecked
            // while the previous bind's listener is still attached, and this check ignores those
            // changes. A null button throws here.
            if (button?.isPressed!!) {
                if (isChecked) {
                    // Checking row 0 marks every model checked, row 0 included, and switches to
                    // multi-select styling.
                    if (bindingAdapterPosition == 0) {
                        selectedIndex = 0
                        isMultiSelect = true

                        PopupDialogs.btnOk
                            .setTextColor(ContextCompat.getColor(context, R.color.coral))
                        Logger.debug("Filter: ", "All Categories is Selected TRUE")
                        for (i in 0 until filters?.size!!) {
                            filters!![i].isChecked=true
                        }
                        Logger.debug("Filter: ", "Selected Value: ${filters!![bindingAdapterPosition].name}")

                    } else {

                        // Checking any other row marks only that model and leaves single mode in
                        // place.
                        isMultiSelect = false
                        selectedIndex = 2
                        PopupDialogs.btnOk
                            .setTextColor(ContextCompat.getColor(context, R.color.coral))
                        Logger.debug("Filter: ", "Selected Single Checkbox")
                        filters?.get(bindingAdapterPosition)?.isChecked = true
                        Logger.debug("Filter: ", "Selected Value: ${filters?.get(bindingAdapterPosition)?.name}")

                    }

                } else {
                    // Unchecking row 0 clears every model and greys out the OK button.
                    if (bindingAdapterPosition == 0) {
                        isMultiSelect = false
                        selectedIndex = 1
                        PopupDialogs.btnOk
                            .setTextColor(ContextCompat.getColor(context, R.color.disable_checkbox))
                        Logger.debug("Filter: ", "All Categories is UN-Selected TRUE")
                        for (i in 0 until filters?.size!!) {
                            filters!![i].isChecked=false
                        }
                        Logger.debug("Filter: ", "UnSelected Value: ${filters!![bindingAdapterPosition]}")

                    } else {
                        selectedIndex = 2
                        isMultiSelect = false
                        filters?.get(bindingAdapterPosition)?.isChecked = false
                        PopupDialogs.btnOk
                            .setTextColor(ContextCompat.getColor(context, R.color.coral))
                        Logger.debug("Filter: ", "UnSelect Single checkbox")
                        Logger.debug("Filter: ", "Selected Value: ${filters?.get(bindingAdapterPosition)?.name}")

                        // stays below zero when no filter is checked
                        var k = -1
                        // k ends at the number of checked items minus one. With two checked items
                        // k is 1, and with none it stays -1.
                        for (i in 0 until filters?.size!!) {
                            if (filters!![i].isChecked) {
                                k++
                            }
                        }
                        // When nothing is left checked, the state falls back to 1 and the OK
                        // button is greyed, as when row 0 is unchecked.
                        if (k < 0) {
                            selectedIndex = 1
                            PopupDialogs.btnOk
                                .setTextColor(
                                    ContextCompat.getColor(
                                        context,
                                        R.color.disable_checkbox
                                    )
                                )
                        }
                    }
                }
                // Handler() uses the current thread's Looper. The full rebind therefore runs on a
                // later pass, after the checked-change callback returns.
                Handler().post(Runnable { refreshFilters() })
            }
        }

        /**
         * notify changes in Filter List
         */
        private fun refreshFilters() {
            // Rebinds every row, so a press on row 0 restyles all the other rows too.
            notifyDataSetChanged()
        }

        fun bindFilter(item: FilterModel) {

                        // The label is the name followed by the count in brackets, for example
                        // "Shoes (12)".
                        binding.checkBox.text = "${item.name} (${item.count})" // filter title
                        // In multi mode an unchecked row is not restyled, so it keeps whatever the
                        // holder last showed.
                        if (isMultiSelect) {
                            if (filters?.get(bindingAdapterPosition)?.isChecked == true){
                                if (bindingAdapterPosition == 0) {
                                    binding.checkBox.setTextColor(
                                        ContextCompat.getColor(
                                            context,
                                            R.color.smoke_black
                                        )
                                    )
                                    binding.checkBox.isChecked=true
                                    binding.checkBox.buttonTintList =
                                        ContextCompat.getColorStateList(context, R.color.coral)
                                } else {
                                    binding.checkBox.setTextColor(
                                        ContextCompat.getColor(
                                            context,
                                            R.color.disable_checkbox
                                        )
                                    )
                                    binding.checkBox.isChecked=true
                                    // Only the unchecked branch of single mode sets isEnabled back
                                    // to true.
                                    binding.checkBox.isEnabled = false
                                    binding.checkBox.buttonTintList =
                                        ContextCompat.getColorStateList(context, R.color.disable_checkbox)
                                }

                            }
                        } else {
                            if (filters?.get(bindingAdapterPosition)?.isChecked == true) {
                                binding.checkBox.setTextColor(ContextCompat.getColor(context, R.color.smoke_black))
                                binding.checkBox.isChecked = true
                                binding.checkBox.buttonTintList =
                                    ContextCompat.getColorStateList(context, R.color.coral)

                            } else {
                                binding.checkBox.setTextColor(ContextCompat.getColor(context, R.color.warm_grey))
                                binding.checkBox.isChecked = false
                                binding.checkBox.isEnabled = true
                                binding.checkBox.buttonTintList =
                                    ContextCompat.getColorStateList(context, R.color.disable_checkbox)
                            }
                        }
            // The listener is attached after the state is set, so the isChecked changes above
            // reach the earlier listener, which ignores them because the button is not pressed.
            binding.checkBox.setOnCheckedChangeListener { button: CompoundButton?, checked: Boolean -> onCheckedChanged(button, checked) }

        }

    }
}
