/*
 * Error payload holding one message string, which stays empty when the key is absent.
 */
package com.callator.data.remote.error

import com.google.gson.annotations.SerializedName

class ErrorMessageData {

    @SerializedName("message")
    val message: String = ""
}
