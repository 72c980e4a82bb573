/*
 * Describes one subcategory nested in an AppCategory; every value, counts included, is read as a
 * String.
 */
package com.zalrira.jagrantv.model.home_json

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The "0" default for read_more applies only when Sub is built in Kotlin; Gson finds no no-arg
 * constructor, so an absent key leaves null.
 */
data class Sub(
    @Expose
    @SerializedName(value="item_count")
    val item_count: String,
    @Expose
    @SerializedName(value="read_more")
    val read_more: String? = "0",
    @Expose
    @SerializedName(value="sub_key")
    val sub_key: String,
    @Expose
    @SerializedName(value="sub_label")
    val sub_label: String,
    @Expose
    @SerializedName(value="sub_label_en")
    val sub_label_en: String,
    @Expose
    @SerializedName(value="sub_type")
    val sub_type: String
)
