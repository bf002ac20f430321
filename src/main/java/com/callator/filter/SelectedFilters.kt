package com.callator.filter

import com.callator.data.model.filter.FilterModel

object SelectedFilters {

    /**
     * The live list rather than a copy, so every caller shares and mutates one list.
     */
    val filters = arrayListOf<FilterModel>()

}
