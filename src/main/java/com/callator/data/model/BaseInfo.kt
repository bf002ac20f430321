/*
 * Plain holder of screen and section names for one screen visit; section and title fields default
 * to "none".
 */
package com.callator.data.model

class BaseInfo(
    var redirectedFrom: String = "",
    var screenName: String = "",
    var redirectedSection: String = "none",
    var section: String = "none",
    var redirectedScreenTitle: String = "none",
    var screenTitle: String = "none"
)
