/*
 * Holds one Doc under the VideoDesc property as a plain data class.
 */
package com.zalrira.jagrantv.model

import com.zalrira.jagrantv.model.home_json.videodetails.Doc

data class ArticalDetaildata(
    val VideoDesc: Doc
)
