/*
 * Holds the list of web stories under the web_stroies property name.
 */
package com.zalrira.jagrantv.model

data class Webstorydata(
    val web_stroies: ArrayList<WebStory>
)
