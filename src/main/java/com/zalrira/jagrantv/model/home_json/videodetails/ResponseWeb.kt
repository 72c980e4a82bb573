/*
 * Gson model that reads its Doc list from the "web_stroies" key rather than "docs".
 */
package com.zalrira.jagrantv.model.home_json.videodetails

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ResponseWeb(
    @SerializedName("web_stroies")
    @Expose
    val docs: List<Doc>
)
