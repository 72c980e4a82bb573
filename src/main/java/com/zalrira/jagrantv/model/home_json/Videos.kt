/*
 * Holds both home lists: the app categories, each with its own Sub list, and the ad entries.
 */
package com.zalrira.jagrantv.model.home_json

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Videos(
    @Expose
    @SerializedName(value="appCategorys")
    val appCategorys: List<AppCategory>,
    @Expose
    @SerializedName("adsCategorys")
    val adsCategorys: List<AdsCategory>
)
