/*
 * Shapes event key names; for example, "__screen_name" becomes "screenName".
 */
package com.callator.util

import com.google.common.base.CaseFormat

class EventKeys {
    companion object {
        // Strips leading underscores, then converts lower_underscore to lowerCamel
        fun toLowerCamelCase(value: String): String {
            var value = value

            while (value.startsWith('_')) {
                value = value.removePrefix("_")
            }
            return CaseFormat.LOWER_UNDERSCORE.to(CaseFormat.LOWER_CAMEL, value)
        }
    }
}
