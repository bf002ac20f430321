package com.callator.data.model.filter

/** One sort option: label shown, key sent as sort[], and whether it is the chosen one. */
class Sort(var name: String, var key: String, var isSelected: Boolean)
