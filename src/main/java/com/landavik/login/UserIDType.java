package com.landavik.login;

/**
 * How a user is identified: the name is what the API takes as ConnectionType or UserIdType.
 */
public enum UserIDType {
    /**
     * The constant's name is what the API receives, so renaming one changes the request.
     */
    EMAIL, GOOGLE, FACEBOOK
}
