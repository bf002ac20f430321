/*
 * Holds the envelope fields that Gson fills from each response's top-level keys, with error routed
 * through a custom deserializer.
 */
package com.callator.data.remote.response

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import org.json.JSONObject
import java.lang.reflect.Type

private class JsonObjectDeserializer : JsonDeserializer<JSONObject> {
    /**
     * An object is re-parsed into a JSONObject, JSON null gives null, and anything else is
     * wrapped, so "error":"Not found" becomes {"error":"Not found"}.
     */
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): JSONObject? = when {
        json.isJsonObject -> JSONObject(json.toString())
        json.isJsonNull -> null
        else -> JSONObject().put("error", if (json.isJsonPrimitive) json.asString else json.toString())
    }
}

open class BaseResponse {

    @SerializedName("code")
    var code: Int = 0

    @SerializedName("error")
    @JsonAdapter(JsonObjectDeserializer::class)
    var error: JSONObject? = null

    @SerializedName("message")
    var message: String? = null

    @SerializedName("success")
    var success: Boolean = false
}
