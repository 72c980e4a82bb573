/*
 * Holds one video or article entry as Gson maps it from JSON, plus two app-side fields, designType
 * and bookmark, that have no JSON name. Instances travel between components as Parcelables.
 * writeToParcel writes twenty-one strings and one byte in a fixed order, and the Parcel
 * constructor reads them back in that same order. Equality and hashing look only at id and ignore
 * case, so entries with ids "AB12" and "ab12" count as one in sets and maps.
 */
package com.zalrira.jagrantv.model.home_json.videodetails;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Locale;

/**
 * Implements Parcelable so instances can be put into Intents and Bundles.
 */
public class Doc implements Parcelable {

    /**
     * The JSON key pub_date lands in a field named modifiedDateTime, which getPub_date and
     * setPub_date expose. It is separate from modifiedDate, which maps the key modifiedDate.
     */
    @Expose
    @SerializedName("pub_date")
    public String modifiedDateTime;

    @Expose
    @SerializedName("share_url")
    public String share_url;


    /**
     * This is the only field that equals and hashCode read.
     */
    @Expose
    @SerializedName("id")
    public String id;

    @Expose
    @SerializedName("WebTitle_url")
    public String webTitleUrl;

    @Expose
    @SerializedName("Webcategory_f_url")
    public String webcategoryFUrl;

    @Expose
    @SerializedName("Websubcategory_f_url")
    public String websubcategoryFUrl;

    @Expose
    @SerializedName("imgThumb1")
    public String imgThumb1;

    @Expose
    @SerializedName("youtube_video_id")
    public String youtubeVideoId;

    @Expose
    @SerializedName("headline")
    public String headline;


    @Expose
    @SerializedName("author")
    public String author;

    @Expose
    @SerializedName("jwplayer_url")
    public String jwplayerUrl;

    public String designType;

    @Expose
    @SerializedName("description")
    public String description;

    @Expose
    @SerializedName("short_summary")
    public String short_summary;

    @Expose
    @SerializedName("author_image")
    public String author_image;

    @Expose
    @SerializedName("bigImage")
    public String bigImage;

    @Expose
    @SerializedName("type")
    public String type;

    @Expose
    @SerializedName("url")
    public String url;

    @Expose
    @SerializedName("modifiedDate")
    public String modifiedDate;

    @Expose
    @SerializedName("creationDate")
    public String creationDate;

    @Expose
    @SerializedName("webcategory")
    public String webcategory;

    /**
     * Also outside the JSON mapping; the parcel carries it as a single byte, 1 for true and 0 for
     * false.
     */
    public boolean bookmark;

    public String getDesignType() {
        return designType;
    }

    public void setDesignType(String designType) {
        this.designType = designType;
    }

    public String getPub_date() {
        return modifiedDateTime;
    }

    public void setPub_date(String modifiedDateTime) {
        this.modifiedDateTime = modifiedDateTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getWebTitleUrl() {
        return webTitleUrl;
    }

    public void setWebTitleUrl(String webTitleUrl) {
        this.webTitleUrl = webTitleUrl;
    }

    public String getWebcategoryFUrl() {
        return webcategoryFUrl;
    }

    public void setWebcategoryFUrl(String webcategoryFUrl) {
        this.webcategoryFUrl = webcategoryFUrl;
    }

    public String getWebsubcategoryFUrl() {
        return websubcategoryFUrl;
    }

    public void setWebsubcategoryFUrl(String websubcategoryFUrl) {
        this.websubcategoryFUrl = websubcategoryFUrl;
    }

    public String getImgThumb1() {
        return imgThumb1;
    }

    public void setImgThumb1(String imgThumb1) {
        this.imgThumb1 = imgThumb1;
    }

    public String getYoutube_video_id() {
        return youtubeVideoId;
    }

    public void setYoutube_video_id(String youtubeVideoId) {
        this.youtubeVideoId = youtubeVideoId;
    }

    public String getHeadline() {
        return headline;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    public String getJwplayerUrl() {
        return jwplayerUrl;
    }

    public void setJwplayerUrl(String jwplayerUrl) {
        this.jwplayerUrl = jwplayerUrl;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getBigImage() {
        return bigImage;
    }

    public void setBigImage(String bigImage) {
        this.bigImage = bigImage;
    }

    /**
     * share_url, short_summary, author_image, description, creationDate and webcategory have
     * getters but no setters, so outside Gson they change only through their public fields.
     */
    public String getShare_url() {
        return share_url;
    }

    public String getShort_summary() {
        return short_summary;
    }

    public String getAuthor_image() {
        return author_image;
    }

    public String getDescription() {
        return description;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getModifiedDate() {
        return modifiedDate;
    }

    public void setModifiedDate(String modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public String getCreationDate() {
        return creationDate;
    }

    public String getWebcategory() {
        return webcategory;
    }

    public boolean isBookmark() {
        return bookmark;
    }

    public void setBookmark(boolean bookmark) {
        this.bookmark = bookmark;
    }

    /**
     * Gson uses this no-arg constructor when it is present while building instances from JSON.
     */
    public Doc() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Moving, adding or dropping a
     * field on one side without the other shifts every later value into the wrong field.
     */
    public Doc(Parcel in) {
        modifiedDateTime = in.readString();
        share_url = in.readString();
        id = in.readString();
        webTitleUrl = in.readString();
        webcategoryFUrl = in.readString();
        websubcategoryFUrl = in.readString();
        imgThumb1 = in.readString();
        youtubeVideoId = in.readString();
        headline = in.readString();
        author = in.readString();
        jwplayerUrl = in.readString();
        designType = in.readString();
        description = in.readString();
        short_summary = in.readString();
        author_image = in.readString();
        bigImage = in.readString();
        type = in.readString();
        url = in.readString();
        modifiedDate = in.readString();
        creationDate = in.readString();
        webcategory = in.readString();
        // Matches the single byte written last, and any non-zero value reads as true.
        bookmark = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Null fields are written as empty strings, so after a round trip a null headline, for
        // example, comes back as "" rather than null.
        parcel.writeString(modifiedDateTime == null ? "" : modifiedDateTime);
        parcel.writeString(share_url == null ? "" : share_url);
        parcel.writeString(id == null ? "" : id);
        parcel.writeString(webTitleUrl == null ? "" : webTitleUrl);
        parcel.writeString(webcategoryFUrl == null ? "" : webcategoryFUrl);
        parcel.writeString(websubcategoryFUrl == null ? "" : websubcategoryFUrl);
        parcel.writeString(imgThumb1 == null ? "" : imgThumb1);
        parcel.writeString(youtubeVideoId == null ? "" : youtubeVideoId);
        parcel.writeString(headline == null ? "" : headline);
        parcel.writeString(author == null ? "" : author);
        parcel.writeString(jwplayerUrl == null ? "" : jwplayerUrl);
        parcel.writeString(designType == null ? "" : designType);
        parcel.writeString(description == null ? "" : description);
        parcel.writeString(short_summary == null ? "" : short_summary);
        parcel.writeString(author_image == null ? "" : author_image);
        parcel.writeString(bigImage == null ? "" : bigImage);
        parcel.writeString(type == null ? "" : type);
        parcel.writeString(url == null ? "" : url);
        parcel.writeString(modifiedDate == null ? "" : modifiedDate);
        parcel.writeString(creationDate == null ? "" : creationDate);
        parcel.writeString(webcategory == null ? "" : webcategory);
        parcel.writeByte((byte) (bookmark ? 1 : 0));
    }

    /**
     * Android finds the parcel factory through this static field named CREATOR. createFromParcel
     * defers to the Parcel constructor, and newArray allocates an empty array of the requested
     * size.
     */
    public static final Creator<Doc> CREATOR = new Creator<Doc>() {
        @Override
        public Doc createFromParcel(Parcel in) {
            return new Doc(in);
        }

        @Override
        public Doc[] newArray(int size) {
            return new Doc[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        // Rejects null and non-Doc objects before the cast, then compares ids with
        // equalsIgnoreCase. A null id on this side gives false.
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof Doc)) {
            return false;
        }

        Doc other = (Doc) obj;
        return (other.id.equalsIgnoreCase(this.id));
    }

    /**
     * Matches equals: docs whose ids differ only in case hash alike.
     */
    @Override
    public int hashCode() {
        // Lower-casing with Locale.ROOT keeps the hash independent of the device locale, and a
        // null id hashes to 0.
        return id == null ? 0 : id.toLowerCase(Locale.ROOT).hashCode();
    }
}
