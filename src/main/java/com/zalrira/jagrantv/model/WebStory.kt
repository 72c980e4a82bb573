/*
 * One web story: thumbnail, both titles, page URL and creation date, all strings.
 */
package com.zalrira.jagrantv.model

data class WebStory(
    var thumbnail_url: String,
    var title: String,
    var title_en:String,
    var webstory_url: String,
    var created_date:String
)
