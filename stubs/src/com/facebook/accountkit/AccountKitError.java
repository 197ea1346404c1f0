package com.facebook.accountkit;

/**
 * Stand-in for Facebook Account Kit (shut down, not served): an error with its message.
 */
public class AccountKitError {

    private final String message;

    public AccountKitError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
