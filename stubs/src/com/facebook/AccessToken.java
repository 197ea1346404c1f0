package com.facebook;

/**
 * Stand-in for the Facebook SDK's login token (sign-in service, not rebuilt): set by the stand-in
 * sign-in screen, cleared by LoginManager.logOut.
 */
public class AccessToken {

    private static AccessToken currentAccessToken;

    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }
}
