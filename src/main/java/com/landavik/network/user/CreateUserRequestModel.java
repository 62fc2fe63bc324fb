/*
 * Request body for creating a user, written with PascalCase JSON keys through SerializedName.
 */
package com.landavik.network.user;

import com.google.gson.annotations.SerializedName;

public class CreateUserRequestModel {
    @SerializedName("Email")
    public String email;
    @SerializedName(value = "Password")
    public String password;
    @SerializedName(value = "FirstName")
    public String firstName;
    @SerializedName(value = "LastName")
    public String lastName;

    /**
     * The class has only the implicit no-argument constructor, so this factory sets all four
     * fields; values are stored as given, with no checks, and nulls pass through.
     */
    public static CreateUserRequestModel create(String email, String password, String firstName, String lastName) {
        CreateUserRequestModel createUserRequestModel = new CreateUserRequestModel();
        createUserRequestModel.email = email;
        createUserRequestModel.password = password;
        createUserRequestModel.firstName = firstName;
        createUserRequestModel.lastName = lastName;
        return createUserRequestModel;
    }
}
