/*
 * Holds one adsCategorys entry from the home JSON; Gson fills the four String properties from keys
 * spelled exactly like the property names.
 */
package com.zalrira.jagrantv.model.home_json

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class AdsCategory(
    @Expose
    @SerializedName(value="Zero_Position_320_480")
    val Zero_Position_320_480: String,
    @Expose
    @SerializedName(value="Listing_Top_300x250")
    val Listing_Top_300x250: String,
    @Expose
    @SerializedName(value="Direct_320_50")
    val Direct_320_50: String,
    @Expose
    @SerializedName(value="Detail_Top_300_250")
    val Detail_Top_300_250: String
)
