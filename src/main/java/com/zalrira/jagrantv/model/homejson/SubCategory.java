/*
 * Maps one sub-category entry of a JSON response through Gson: label, key, key type, read-more
 * value, design type and item count. Each is held as a String behind plain getters and setters.
 */
package com.zalrira.jagrantv.model.homejson;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SubCategory {
    @SerializedName("sub_label")
    @Expose
    private String subLabel;
    @SerializedName("sub_key")
    @Expose
    private String subKey;
    @SerializedName("key_type")
    @Expose
    private String keyType;
    @SerializedName("read_more")
    @Expose
    private String readMore;
    @SerializedName("design_type")
    @Expose
    private String designType;
    /**
     * Also a String, so a count must be parsed before any arithmetic. Gson reads a JSON number
     * such as 10 into it as the text "10".
     */
    @SerializedName("item_count")
    @Expose
    private String itemCount;

    public String getSubLabel() {
        return subLabel;
    }

    public void setSubLabel(String subLabel) {
        this.subLabel = subLabel;
    }

    public String getSubKey() {
        return subKey;
    }

    public void setSubKey(String subKey) {
        this.subKey = subKey;
    }

    public String getKeyType() {
        return keyType;
    }

    public void setKeyType(String keyType) {
        this.keyType = keyType;
    }

    public String getReadMore() {
        return readMore;
    }

    public void setReadMore(String readMore) {
        this.readMore = readMore;
    }

    public String getDesignType() {
        return designType;
    }

    public void setDesignType(String designType) {
        this.designType = designType;
    }

    public String getItemCount() {
        return itemCount;
    }

    public void setItemCount(String itemCount) {
        this.itemCount = itemCount;
    }

}
