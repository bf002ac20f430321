/*
 * Holds a nullable Cashback taken from the JSON key "cashback"; it is not Parcelable.
 */
package com.callator.data.model.brand

import com.google.gson.annotations.SerializedName
import com.callator.data.model.cashback.Cashback

class InStore(@SerializedName("cashback") var cashback: Cashback?)
