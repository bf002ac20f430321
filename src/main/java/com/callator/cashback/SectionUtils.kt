/*
 * Returns a section name unchanged, or "none" as the default section.
 */
package com.callator.cashback

class SectionUtils {
    companion object {

        fun normalizeSection(section: String) : String = section

        fun getDefaultSection(): String = "none"

    }
}
