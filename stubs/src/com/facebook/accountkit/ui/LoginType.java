package com.facebook.accountkit.ui;

/**
 * Stand-in for Facebook Account Kit (shut down, not served): how the user is verified.
 */
public enum LoginType {
    PHONE
}
