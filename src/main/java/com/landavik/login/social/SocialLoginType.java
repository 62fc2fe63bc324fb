package com.landavik.login.social;

/**
 * The social accounts a user can sign up or log in with.
 */
public enum SocialLoginType {
    /**
     * Unlike UserIDType, this has no email entry.
     */
    FACEBOOK,
    GOOGLE
}
