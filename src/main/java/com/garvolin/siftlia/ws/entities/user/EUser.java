/*
 * User record that Gson fills from snake_case keys and that the app can edit through setters. The
 * login, registration and update responses nest it under the "User" key. Every field except the
 * anonymous flag has a setter, so that flag only ever comes from parsed JSON.
 */
package com.garvolin.siftlia.ws.entities.user;

import com.google.gson.annotations.SerializedName;

public class EUser {

    @SerializedName("user_id")
    private String userId;

    @SerializedName("session_id")
    private String sessionId;

    @SerializedName("email")
    private String email;

    @SerializedName("name")
    private String name;

    @SerializedName("phone")
    private String phone;

    @SerializedName("country")
    private String country;

    /**
     * Primitive, so it reads false when the JSON omits the key.
     */
    @SerializedName("anonymous")
    private boolean anonymous;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSession_id() {
        return sessionId;
    }

    public void setSession_id(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public boolean isAnonymous() {
        return anonymous;
    }

    /**
     * Case-insensitive match, so "fr" also counts; a null country returns false rather than
     * throwing.
     */
    public boolean isFromFR() {
        return "FR".equalsIgnoreCase(country);
    }
}
