package com.callator.data.model.ui

/**
 * Section header of a list row. placeholderType is "placeholder" while the section's items are
 * still to be fetched from url, and "empty data" when the fetch returned nothing.
 */
class Header(
    var title: String? = "",
    var subTitle: String? = "",
    var isSeeAllShown: Boolean = false,
    var endPoint: String? = "",
    var subType: String? = "",
    var placeholderType: String? = "",
    var url: String? = "",
    var type: String? = "",
    var noDataPlaceholder: String? = null,
    var justOrderedPlaceholder: String? = null,
    var noDataDescText: String? = null,
    var bgColor: String? = null,
    var seeAllType: String? = null,
    var endDate: String? = null
)
