package com.callator.filter

import com.callator.data.model.filter.FilterModel

object SelectedFilters {

    private var filters = arrayListOf<FilterModel>()

    /**
     * Returns the live list rather than a copy, so every caller shares and mutates one list.
     */
    fun getFilters() = filters

}
