package com.landavik.network.models;

/**
 * Request for an anonymous traveler account; like UserAuthCredentials the JSON keys are the Java
 * field names.
 */
public class EmptyUserRequestModel {

    /**
     * There is no SerializedName here, so renaming any of these fields changes the JSON key sent.
     */
    public String client;
    public String clientId;
    public String brand;

    public EmptyUserRequestModel(String client, String clientId, String brand) {
        this.client = client;
        this.clientId = clientId;
        this.brand = brand;
    }
}
