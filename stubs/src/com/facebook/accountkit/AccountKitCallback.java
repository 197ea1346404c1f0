package com.facebook.accountkit;

/**
 * Stand-in for Facebook Account Kit (shut down, not served): the answer to getCurrentAccount.
 */
public interface AccountKitCallback<RESULT> {
    void onSuccess(RESULT result);

    void onError(AccountKitError error);
}
