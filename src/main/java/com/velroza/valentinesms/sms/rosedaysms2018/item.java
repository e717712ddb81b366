package com.velroza.valentinesms.sms.rosedaysms2018;

/**
 * One message. Gson stores a list of these as the favorites.
 */
public class item {
    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
