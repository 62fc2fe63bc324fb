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
    @SerializedName("Email") private final String email;
    @SerializedName("Comment") private final String comment;
    @SerializedName("AppVersion") private final String appVersion;
    @SerializedName("OsVersion") private final String osVersion;

    public Feedback(String orderId, int rating, List<String> categories, String email, String comment,
                    String appVersion, String osVersion) {
        this.orderId = orderId;
        this.rating = rating;
        this.categories = categories;
        this.email = email;
        this.comment = comment;
        this.appVersion = appVersion;
        this.osVersion = osVersion;
    }
}
