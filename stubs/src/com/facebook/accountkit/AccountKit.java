package com.facebook.accountkit;

/**
 * Stand-in for Facebook Account Kit (shut down, not served): remembers the account that the
 * stand-in verification screen (ui.AccountKitActivity) verified last.
 */
public class AccountKit {

    private static Account currentAccount;

    public static void setCurrentAccount(Account account) {
        currentAccount = account;
    }

    public static void getCurrentAccount(AccountKitCallback<Account> callback) {
        if (currentAccount != null) {
            callback.onSuccess(currentAccount);
        } else {
            callback.onError(new AccountKitError("No verified account"));
        }
    }
}
