package com.facebook.accountkit;

/**
 * Stand-in for Facebook Account Kit (shut down, not served): a phone number with its country code.
 */
public class PhoneNumber {

    private final String countryCode;
    private final String number;

    public PhoneNumber(String countryCode, String number) {
        this.countryCode = countryCode;
        this.number = number;
    }

    @Override
    public String toString() {
        return "+" + countryCode + number;
    }
}
