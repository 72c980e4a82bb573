/*
 * Gson model holding the Doc list read from the JSON "docs" key.
 */
package com.zalrira.jagrantv.model.home_json.videodetails

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Response(
    @SerializedName("docs")
    @Expose
    val docs: List<Doc>
)
