package com.callator.data.model.ui

/**
 * One About Us row: its title and the page it opens, or for the token rows the value to copy.
 */
class AboutUs(
    var id: Int,
    var title: String,
    var url: String
)
