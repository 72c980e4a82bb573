/*
 * Top-level object Gson builds from the home JSON; it wraps videos.
 */
package com.zalrira.jagrantv.model.home_json

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Response(
    @Expose
    @SerializedName(value="videos")
    val videos: Videos
)
