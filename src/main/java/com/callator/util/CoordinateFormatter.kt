/*
 * Converts app models to and from JSON with Gson, JSONObjects to string maps, numbers to and from
 * text, and arbitrary objects into a given class through a JSON round trip. Each Gson call builds
 * a fresh Gson instance, so no state is shared between calls. The two display formatters accept
 * any value and return its text unchanged when it doesn't parse as a number.
 */
package com.callator.util

import android.util.ArrayMap
import com.google.gson.Gson
import com.callator.data.model.popup.InAppWebviewPopup
import com.callator.data.model.user.User
import com.callator.data.remote.config.AppConfig
import com.callator.data.remote.response.data.AuthToken
import com.callator.data.remote.feed.payload.TypedPayload
import com.callator.data.remote.search.RecentSearches
import com.callator.push.PushModel
import org.json.JSONException
import org.json.JSONObject
import java.text.DecimalFormat

class CoordinateFormatter {
    companion object {
        /**
         * Malformed JSON makes Gson throw JsonSyntaxException rather than return null; the same
         * holds for the other jsonTo converters below.
         */
        fun jsonToAppSettings(json: String): AppConfig? = Gson().fromJson(json, AppConfig::class.java)

        fun toJsonAppSettings(appSettings: AppConfig): String = Gson().toJson(appSettings)

        fun jsonToOAuth(json: String): AuthToken = Gson().fromJson(json, AuthToken::class.java)

        fun oauthToJson(oauth: AuthToken): String = Gson().toJson(oauth)

        fun jsonToUser(json: String): User = Gson().fromJson(json, User::class.java)

        fun userToJson(user: User): String = Gson().toJson(user)

        fun jsonToAppPopup(json: String): TypedPayload? = Gson().fromJson(json, TypedPayload::class.java)

        fun appPopupToJson(popup: TypedPayload): String = Gson().toJson(popup)

        fun jsonToPushModel(json: String): PushModel? = Gson().fromJson(json, PushModel::class.java)

        fun pushModelToJson(pushModel: PushModel): String = Gson().toJson(pushModel)

        fun jsonToRecentSearch(json: String): RecentSearches? = Gson().fromJson(json, RecentSearches::class.java)

        fun recentSearchToJson(recentSearch: RecentSearches): String = Gson().toJson(recentSearch)

        fun jsonToInAppWebviewPopup(json: String): InAppWebviewPopup? = Gson().fromJson(json, InAppWebviewPopup::class.java)

        fun inAppWebviewPopupToJson(inAppWebviewPopup: InAppWebviewPopup): String = Gson().toJson(inAppWebviewPopup)

        fun jsonObjectToMap(jsonObject: JSONObject): Map<String, String> {
            // ArrayMap keeps entries ordered by key hash, so iterating the result does not follow
            // the JSON key order.
            val map = ArrayMap<String, String>()
            val iterator = jsonObject.keys()
            while (iterator.hasNext()) {
                val key = iterator.next()
                val value: String
                try {
                    // Every value becomes its toString: the number 5 gives "5", a nested object
                    // gives its JSON text and JSONObject.NULL gives "null". A key whose get fails
                    // is left out.
                    value = jsonObject.get(key).toString()
                    map[key] = value
                } catch (_: JSONException) {
                }
            }
            return map
        }

        /**
         * Integer.valueOf throws NumberFormatException on text such as "1.5" or "".
         */
        fun stringToInt(value: String): Int = Integer.valueOf(value)
        fun intToString(value: Int) = value.toString()
        fun stringToFloat(value: String): Float = java.lang.Float.valueOf(value)
        fun floatToString(value: Float) = value.toString()
        fun doubleToFloat(value: Double): Float = java.lang.Float.valueOf(value.toString())
        /**
         * A null argument gives the text "null".
         */
        fun doubleObjectToString(value: Double?) = value.toString()

        /**
         * Number text for display (ratings, cashback, balances): at most two decimals and none when
         * whole, e.g. 4.0 -> "4", 12.5 -> "12.5". Text that is no number (e.g. "null") comes back
         * as it is.
         */
        fun formatDecimal(value: Any?): String {
            // A null value returns "null", and text such as "abc" returns "abc". DecimalFormat
            // rounds half-even, so 0.125 gives "0.12", and it uses the default locale's decimal
            // separator, which can be a comma.
            val number = value?.toString()?.toDoubleOrNull() ?: return value.toString()
            return DecimalFormat("0.##").format(number)
        }

        /**
         * Money text for display (balances): always two decimals after a ".", e.g. 629.0 -> "629.00",
         * which the wallet splits at the dot into whole and decimal parts.
         */
        fun formatAmount(value: Any?): String {
            val number = value?.toString()?.toDoubleOrNull() ?: return value.toString()
            // Locale.US fixes the dot and adds no grouping, so 1234.5 gives "1234.50". %.2f rounds
            // half-up, so 0.125 gives "0.13", unlike formatDecimal.
            return String.format(java.util.Locale.US, "%.2f", number)
        }

        /**
         * Serializes o to JSON and parses that JSON back as type. An ArrayList is converted
         * element by element and returned as an ArrayList of type instances; any other value is
         * converted as a whole. A null o returns null.
         */
        fun convertToType(o: Any?, type: Class<*>): Any? {
            return if (o == null) {
                null
            } else run {
                val gson = Gson()
                val jsonObject = gson.toJson(o)
                return@run if (o is ArrayList<*>) {
                    val list = ArrayList<Any>()
                    for (obj in o) {
                        list.add(gson.fromJson(gson.toJson(obj), type))
                    }
                    list
                } else {
                    gson.fromJson(jsonObject, type)
                }
            }
        }
    }
}
