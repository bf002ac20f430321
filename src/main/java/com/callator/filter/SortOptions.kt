/*
 * Supplies fresh lists of sort choices, each with exactly one entry preselected.
 */
package com.callator.filter

import com.callator.data.model.filter.Sort

object SortOptions {

    fun getDefaultSorts(): ArrayList<Sort> {
       return arrayListOf(
               Sort(name = "Most Popular", key = "most_popular", isSelected = true),
               Sort(name = "Highest Cashback", key = "highest_cashback", isSelected = false),
               Sort(name = "Top Rated", key = "top_rated", isSelected = false)
       )
    }

    /**
     * When both ids are empty, Expiring Soon comes first and is selected; if either id is
     * non-empty, for example a category id, Most Popular leads and is selected. Each call builds
     * new Sort objects, so callers may change isSelected without affecting later calls.
     */
    fun getSortOptions(specialBrandsId: String, categoryId: String): ArrayList<Sort> {
        return if (specialBrandsId.isEmpty() && categoryId.isEmpty())
            arrayListOf(
                    Sort(name = "Expiring Soon", key = "expiry", isSelected = true),
                    Sort(name = "Most Popular", key = "most_popular", isSelected = false),
                    Sort(name = "Last Added", key = "latest", isSelected = false)
            )
        else
            arrayListOf(
                    Sort(name = "Most Popular", key = "most_popular", isSelected = true),
                    Sort(name = "Expiring Soon", key = "expiry", isSelected = false),
                    Sort(name = "Last Added", key = "latest", isSelected = false)
            )
    }
}
