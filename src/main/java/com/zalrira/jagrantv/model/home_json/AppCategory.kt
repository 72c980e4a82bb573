/*
 * Models one appCategorys entry of the home JSON as read by Gson; each category carries its own
 * nested Sub list, so a single parse yields the whole category tree.
 */
package com.zalrira.jagrantv.model.home_json

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Each element of sub is parsed as a Sub, so it must match Sub's keys.
 */
data class AppCategory(
    @Expose
    @SerializedName(value="icon_url")
    val icon_url: String,
    @Expose
    @SerializedName(value="label")
    val label: String,
    @Expose
    @SerializedName(value="label_en")
    val label_en: String,
    @Expose
    @SerializedName(value="order")
    val order: String,
    @Expose
    @SerializedName(value="status")
    val status: String,
    @Expose
    @SerializedName(value="sub")
    val sub: List<Sub>,
    @Expose
    @SerializedName(value="url")
    val url: String,
    @Expose
    @SerializedName(value="url_1")
    val url_1: String
)
