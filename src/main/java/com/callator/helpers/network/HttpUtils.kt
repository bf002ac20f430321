/*
 * Stateless helpers for the network layer. They build fixed-size lists of default Rating and Brand
 * objects, turn a URL query string into an ordered key/value map, and flag URLs whose text marks
 * them as skippable.
 */
package com.callator.helpers.network

import com.callator.data.model.brand.Brand
import com.callator.data.model.review.Rating
import com.callator.util.Logger
import java.io.UnsupportedEncodingException
import java.net.URLDecoder

class HttpUtils {

    companion object {
        private fun createEmptyRating(): Rating {
            return Rating()
        }

        fun createSampleRatings(): ArrayList<Rating> {
            val sampleRatings = ArrayList<Rating>()
            // The range 0..7 is inclusive, so the list always holds eight default ratings;
            // createSampleBrands below does the same with Brand.
            for (i in 0..7) {
                sampleRatings.add(createEmptyRating())
            }
            return sampleRatings
        }

        fun createSampleBrands(): ArrayList<Brand> {
            val sampleBrands = ArrayList<Brand>()
            for (i in 0..7) {
                sampleBrands.add(Brand())
            }
            return sampleBrands
        }

        @Throws(UnsupportedEncodingException::class)
        fun parseQueryParams(query: String): MutableMap<String, String> {
            val map: MutableMap<String, String> = LinkedHashMap()
            try {
                Logger.log("Splash->getHashMapFromQuery", query)
                // The literal text "null" is treated as no query at all and yields an empty map.
                if (query != "null") {
                    val splitQuery = query.split(Regex("&"))
                    var key: String
                    var value: String
                    for (keyValuePair in splitQuery) {
                        // Only the first '=' splits a pair, so "x=a=b" gives key x and value
                        // "a=b". Pieces with no '=' are dropped. A repeated key keeps its last
                        // value but stays in its first position, since the map is a LinkedHashMap.
                        val idx = keyValuePair.indexOf("=")
                        if (idx != -1) {
                            key = URLDecoder.decode(keyValuePair.substring(0, idx), "UTF-8")
                            value = URLDecoder.decode(keyValuePair.substring(idx + 1), "UTF-8")
                            map[key] = value
                        }
                    }
                }
            } catch (e: Exception) {
                Logger.log("Splash->getHashMapFromQuery->ERROR", e.message.toString())
            }
            return map
        }

        fun isSkippableUrl(url: String): Boolean {
            // These are plain substring checks, so a URL matches if any of these words appears
            // anywhere in its path or query.
            return url.contains("getOnboardingMessage")
                    || url.contains("getMixpanelEvents")
                    || url.contains("oauth")
        }
    }
}
