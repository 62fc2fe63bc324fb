package com.landavik.api.entity;

/**
 * A trip rating sent to POST feedback/v2.
 */
public class Feedback {
}
