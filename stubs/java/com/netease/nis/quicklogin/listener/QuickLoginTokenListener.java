// Stand-in for the one-click mobile login service (not served by any registry here): callbacks for
// the result of a login-token request.
package com.netease.nis.quicklogin.listener;

public interface QuickLoginTokenListener {

    void onGetTokenSuccess(String YDToken, String accessCode);

    void onGetTokenError(String YDToken, String msg);

    /** Called when the user closes the login page; nothing to do by default. */
    default void onCancelGetToken() {
    }
}
