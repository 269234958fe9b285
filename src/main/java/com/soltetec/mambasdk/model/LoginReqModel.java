package com.soltetec.mambasdk.model;

/**
 * A login request's token.
 */
public class LoginReqModel {
    private String token;

    public void setToken(String token) {
        this.token = token;
    }
}
