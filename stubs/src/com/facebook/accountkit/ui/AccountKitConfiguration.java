package com.facebook.accountkit.ui;

import java.io.Serializable;

/**
 * Stand-in for Facebook Account Kit (shut down, not served): the settings handed to the
 * verification screen.
 */
public class AccountKitConfiguration implements Serializable {

    public static class AccountKitConfigurationBuilder {

        public AccountKitConfigurationBuilder(LoginType loginType, AccountKitActivity.ResponseType responseType) {
        }

        public AccountKitConfiguration build() {
            return new AccountKitConfiguration();
        }
    }
}
