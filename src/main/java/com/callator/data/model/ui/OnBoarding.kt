package com.callator.data.model.ui

/**
 * One onboarding carousel page: its title, its text and the drawable shown above them.
 */
class OnBoarding(
    var title: String?,
    var description: String?,
    var image: Int
)
