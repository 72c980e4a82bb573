/*
 * Top-level Gson model whose outer "web_stroies" object is parsed as ResponseWeb, so the Doc list
 * sits under a second "web_stroies" key.
 */
package com.zalrira.jagrantv.model.home_json.videodetails

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class VideosListWebResponse(
    @SerializedName("web_stroies")
    @Expose
    val response: ResponseWeb
)
