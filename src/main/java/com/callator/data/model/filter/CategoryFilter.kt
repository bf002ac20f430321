package com.callator.data.model.filter

/** The filters and sort options applied to a listing. */
class CategoryFilter(
    var filters: ArrayList<FilterModel> = ArrayList(),
    var sortList: ArrayList<Sort> = ArrayList()
)
