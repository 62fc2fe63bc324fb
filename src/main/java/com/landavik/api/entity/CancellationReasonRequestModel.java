package com.landavik.api.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Body of a cancellation reason: the chosen reason and the user's comment.
 */
public class CancellationReasonRequestModel {

    @SerializedName("Reason") private final String reason;
    @SerializedName("Comment") private final String comment;

    public CancellationReasonRequestModel(String reason, String comment) {
        this.reason = reason;
        this.comment = comment;
    }
}
