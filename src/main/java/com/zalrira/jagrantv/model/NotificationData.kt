package com.zalrira.jagrantv.model

/**
 * One entry of the notification feed; type is "id", "launch" or "url", and articleid holds the
 * article id or the URL.
 */
data class NotificationData(
    var newstitle: String,
    var createdDate: String,
    var type: String,
    var articleid: String
)
