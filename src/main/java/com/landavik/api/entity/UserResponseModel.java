package com.landavik.api.entity;

/**
 * The signed-in user's profile, as GET user answers it.
 */
public class UserResponseModel {
}
