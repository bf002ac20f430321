/*
 * One wall page, holding a WallTime, a list of WallItem entries and pagination. Each of these is
 * null when its key is missing.
 */
package com.callator.data.remote.wall

import com.google.gson.annotations.SerializedName
import com.callator.data.remote.response.Pagination
import com.callator.data.remote.wall.time.WallTime

class WallData {
    @SerializedName("time")
    val time: WallTime? = null

    @SerializedName("items")
    val items: @JvmSuppressWildcards ArrayList<WallItem>? = null

    @SerializedName("pagination")
    val pagination: Pagination? = null
}
