package com.callator.callback

import org.json.JSONException
import org.json.JSONObject

/**
 * Callback contract with three notification channels:
 *
 * - [onError] — a message only.
 * - [onErrorCode] — a message together with a numeric code.
 * - [onJsonResponse] — a JSON object together with a message.
 */
interface BaseCallback {
    /**
     * Called with a message.
     *
     * @param message Human-readable description.
     */
    fun onError(message: String)

    /**
     * Called with a message and a numeric code.
     *
     * @param message   Human-readable description.
     * @param errorCode Numeric code.
     */
    fun onErrorCode(message: String, errorCode: Int)

    /**
     * Delivers a JSON object accompanied by a message.
     *
     * @param jsonObject The JSON object.
     * @param message    The accompanying message.
     */
    @Throws(JSONException::class)
    fun onJsonResponse(jsonObject: JSONObject, message: String)
}
