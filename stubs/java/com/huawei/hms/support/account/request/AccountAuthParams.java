// Stand-in for the HUAWEI account sign-in service (not served by any registry here): the sign-in
// request settings (the stand-in has none to keep).
package com.huawei.hms.support.account.request;

public class AccountAuthParams {

    public static final AccountAuthParams DEFAULT_AUTH_REQUEST_PARAM = new AccountAuthParams();

    AccountAuthParams() {
    }
}
