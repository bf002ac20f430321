package com.callator.data.model.filter

/** One campaign category of the filter dialog: its id, name, number of deals and check state. */
class FilterModel(var id: Int, var name: String, var count: Int, var isChecked: Boolean)
