package com.callator.data.model.ui

/**
 * One FAQ row: its position, its question and the page that answers it.
 */
class Faq(
    var id: Int,
    var title: String?,
    var faqLink: String?
)
