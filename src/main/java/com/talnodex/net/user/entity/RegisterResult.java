package com.talnodex.net.user.entity;

/**
 * The account a registration made: its user id, the enterprise it belongs to (none yet after a
 * plain registration) and the token of the registration.
 */
public class RegisterResult {

    private String userId;
    private String enterpriseId;
    private String token;

    public String getUserId() {
        return userId;
    }

    public String getEnterpriseId() {
        return enterpriseId;
    }

    public String getToken() {
        return token;
    }
}
