/*
 * Holds the string values of one JSON object decoded with Gson, one property per key. AMSResponse
 * nests a single instance under its "AMD" key, so the two classes decode one response together,
 * outer wrapper first and then this object.
 */
package com.zalrira.jagrantv.model.ams

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class AMD(
    @SerializedName("Cache_Position_320_480")
    @Expose
    val Cache_Position_320_480: String,
    @SerializedName("Cricket_quiz_300x50")
    @Expose
    val Cricket_quiz_300x50: String,
    @SerializedName("Detail_Top_300_250")
    @Expose
    val Detail_Top_300_250: String,
    @SerializedName("Detail_bottom_300_250")
    @Expose
    val Detail_bottom_300_250: String,
    @SerializedName("Detail_bottom_banner")
    @Expose
    val Detail_bottom_banner: String,
    @SerializedName("Detail_bottom_grid_Vendor")
    @Expose
    val Detail_bottom_grid_Vendor: String,
    @SerializedName("Direct_320_50")
    @Expose
    val Direct_320_50: String,
    @SerializedName("Epaper_300_250")
    @Expose
    val Epaper_300_250: String,
    @SerializedName("Epaper_320_50")
    @Expose
    val Epaper_320_50: String,
    @SerializedName("Listing_300X250_repeat")
    @Expose
    val Listing_300X250_repeat: String,
    @SerializedName("Listing_CTN_BIG")
    @Expose
    val Listing_CTN_BIG: String,
    @SerializedName("Listing_CTN_Native_repeat")
    @Expose
    val Listing_CTN_Native_repeat: String,
    @SerializedName("Listing_Top_300x250")
    @Expose
    val Listing_Top_300x250: String,
    @SerializedName("Listing_bottom_banner")
    @Expose
    val Listing_bottom_banner: String,
    @SerializedName("Listing_mgid")
    @Expose
    val Listing_mgid: String,
    @SerializedName("Quiz_play")
    @Expose
    val Quiz_play: String,
    @SerializedName("Tab_Listing_Top_320X50")
    @Expose
    val Tab_Listing_Top_320X50: String,
    @SerializedName("Zero_Position_320_480")
    @Expose
    val Zero_Position_320_480: String,
    @SerializedName("accuweather_300_250")
    @Expose
    val accuweather_300_250: String,
    @SerializedName("accuweather_320_50")
    @Expose
    val accuweather_320_50: String,
    @SerializedName("election_300X250_middle")
    @Expose
    val election_300X250_middle: String,
    @SerializedName("election_320X50_bottom")
    @Expose
    val election_320X50_bottom: String
)
