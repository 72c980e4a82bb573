/*
 * Top-level Gson model whose "response" object is parsed into Response and its docs.
 */
package com.zalrira.jagrantv.model.home_json.videodetails

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class VideosListResponse(
    @SerializedName("response")
    @Expose
    val response: Response
)
