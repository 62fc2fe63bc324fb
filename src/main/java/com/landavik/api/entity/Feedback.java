package com.landavik.api.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A trip rating sent to POST feedback/v2.
 */
public class Feedback {

    @SerializedName("OrderId") private final String orderId;
    @SerializedName("Rating") private final int rating;
    @SerializedName("Categories") private final List<String> categories;
    @SerializedName("Comment") private final String comment;
    @SerializedName("AppName") private final String appName;
    @SerializedName("AppVersion") private final String appVersion;
    @SerializedName("OsVersion") private final String osVersion;

    public Feedback(String orderId, int rating, List<String> categories, String comment, String appName,
                    String appVersion, String osVersion) {
        this.orderId = orderId;
        this.rating = rating;
        this.categories = categories;
        this.comment = comment;
        this.appName = appName;
        this.appVersion = appVersion;
        this.osVersion = osVersion;
    }
}
