/*
 * Holds login details (username, password, client and client id), set by the constructor; the
 * fields are public and can be changed later.
 */
package com.landavik.network.models;

public class UserAuthCredentials {

    public String username;
    public String password;
    public String client;
    public String clientId;

    public UserAuthCredentials(String username, String password, String client, String clientId) {
        this.username = username;
        this.password = password;
        this.client = client;
        this.clientId = clientId;
    }
}
