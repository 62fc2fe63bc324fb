/*
 * Splits a JWT into its three parts and decodes the middle one from base64url into a Gson
 * JsonObject once, in the constructor. Permission queries then read that object.
 */
package com.landavik.util;

import android.util.Base64;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;

/**
 * Reads the claims of a JWT access token (header.payload.signature, each part base64url). The
 * signature is not checked: the token comes from the app's own server.
 */
public class JwtTokenDecoder {

    private final JsonObject payload;

    public JwtTokenDecoder(String token) throws InvalidTokenException {
        // String.split drops trailing empty parts, so "a.b." yields two parts and is rejected just
        // like "a.b".
        final String[] parts = token.split("\\.");
        if (parts.length != 3) {
            throw new InvalidTokenException("Not a JWT: " + parts.length + " parts");
        }
        try {
            final byte[] json = Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
            payload = JsonParser.parseString(new String(json, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new InvalidTokenException("Unreadable JWT payload", e);
        }
    }

    /**
     * Whether the token's "permissions" claim holds this permission.
     */
    public boolean hasPermission(String permission) {
        final JsonElement permissions = payload.get("permissions");
        if (permissions == null || !permissions.isJsonArray()) {
            return false;
        }
        // The match is exact and case-sensitive: ["read","write"] answers true for "write".
        // Entries that are not primitives, such as objects or arrays, are skipped.
        for (JsonElement element : (JsonArray) permissions) {
            if (element.isJsonPrimitive() && permission.equals(element.getAsString())) {
                return true;
            }
        }
        return false;
    }

    public static class InvalidTokenException extends Exception {

        public InvalidTokenException(String message) {
            super(message);
        }

        public InvalidTokenException(String message, Throwable cause) {
            super(message, cause);
        }
    }
}
