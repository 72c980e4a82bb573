package com.zalrira.jagrantv.model.homejson;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply to the FCM token POST; nothing reads it.
 */
public class VideosResponse {
    /**
     * Only status is mapped; Gson ignores any other keys in the reply.
     */
    @SerializedName("status")
    @Expose
    private String status;
}
