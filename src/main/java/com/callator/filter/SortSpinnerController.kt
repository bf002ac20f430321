/*
 * Binds a list of Sort choices to a spinner and keeps a CategoryFilter whose sortList mirrors the
 * user's pick. bindSortSpinner replaces categoryFilter with a new one holding the given list,
 * fills an adapter with the names and selects the preselected entry. On later selections it marks
 * only the chosen Sort as selected and refreshes the screen through AnalyticsTracker. The Sort
 * objects are the caller's own, so their isSelected flags change in place, and getSelectedSortKeys
 * reads the keys of the selected entries.
 */
package com.callator.filter

import android.content.Context
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.appcompat.widget.AppCompatSpinner
import com.disrupt.callator.R
import com.callator.data.model.filter.CategoryFilter
import com.callator.data.model.filter.FilterModel
import com.callator.data.model.filter.Sort
import com.callator.util.AnalyticsTracker

class SortSpinnerController {

    var categoryFilter = CategoryFilter()

    val currentFilter
        get() = categoryFilter

    /**
     * Returns keys in list order; an empty list, or one with nothing selected, yields an empty
     * result.
     */
    fun getSelectedSortKeys(sortList: ArrayList<Sort>): ArrayList<String> {
        var valuesString: ArrayList<String> = ArrayList()
        if (sortList.size > 0) {
            var position = 0
            for (singleSort in sortList) {
                if (singleSort.isSelected) {
                    Log.e("VALUES ", "Sort-Value:  " + singleSort.key)
                    valuesString.add(sortList[position].key)
                }
                position += 1
            }
        }
        return valuesString
    }

    fun bindSortSpinner(screenName: String, activity: Context, sortingFilter: AppCompatSpinner, sortList: ArrayList<Sort>) {

             fun updateFilters(newFilter: CategoryFilter) {
                categoryFilter = newFilter
                // Only these two screen names trigger a refresh; any other name just stores the
                // filter.
                if (screenName == "brand campaign listing") {
                    AnalyticsTracker.refreshSeeAllCampaignBySorting()
                } else if (screenName == "category detail") {
                    AnalyticsTracker.refreshCategoryDetailBySorting()
                }

            }

        categoryFilter = CategoryFilter(ArrayList<FilterModel>(), sortList)

        val filter = currentFilter
        val sortListName = ArrayList<String>()
            for (item in filter.sortList) {
                sortListName.add(item.name)
            }
            val sortAdapter = ArrayAdapter(activity,
                    R.layout.spinner_campaign_sort_tv, sortListName)
            sortAdapter.setDropDownViewResource(R.layout.spinner_categories_dropdown_tv)
            sortingFilter.adapter = sortAdapter
            // If several entries are marked selected, the last one wins.
            for(position in 0 until (filter.sortList.size)) {
                if (filter.sortList[position].isSelected) {
                    sortingFilter.setSelection(position)
                }
            }
        // The first callback comes from the initial selection and is ignored.
        var selectionCount = 0
        sortingFilter.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {

            }

            override fun onItemSelected(parent: AdapterView<*>?, convertView: View?, position: Int, id: Long) {
                selectionCount += 1
                // From the second callback on, for example the user picking position 2 of 3, the
                // flags become false, false, true and updateFilters stores the same filter object
                // again.
                if (selectionCount > 1) {
                    for (p in 0 until (filter.sortList.size)) {
                        if (p == position) {
                            filter.sortList[p].isSelected = true

                        } else {
                            filter.sortList[p].isSelected = false
                        }
                    }
                    updateFilters(filter)
                }
            }
        }
        }

}
