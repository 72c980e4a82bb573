/*
 * Wraps the top-level JSON object whose "AMD" key holds one AMD.
 */
package com.zalrira.jagrantv.model.ams

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class AMSResponse(
    @SerializedName("AMD")
    @Expose
    val AMD: AMD
)
