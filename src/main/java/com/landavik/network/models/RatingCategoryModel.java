/*
 * Gson model of a rating category: an id, a name, the allowed rating values and a flag for whether
 * it affects the driver rating.
 */
package com.landavik.network.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RatingCategoryModel {
    @SerializedName("Id")
    public String id;
    @SerializedName("Name")
    public String name;
    @SerializedName("Ratings")
    public List<Integer> ratings;
    @SerializedName("AffectsDriverRating")
    public Boolean affectsDriverRating;
}
