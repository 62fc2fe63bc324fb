/*
 * Holds one cancellation reason: an id and a name, which Gson reads from the Id and Name keys.
 */
package com.landavik.network.models;

import com.google.gson.annotations.SerializedName;

public class CancellationReasonsModel {

    public CancellationReasonsModel(String id, String name) {
        this.id = id;
        this.name = name;
    }

    @SerializedName("Id")
    public String id;
    @SerializedName("Name")
    public String name;

}
