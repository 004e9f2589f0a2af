// Stand-in for the HUAWEI account sign-in service (not served by any registry here): builds sign-in
// request settings from a starting set.
package com.huawei.hms.support.account.request;

public class AccountAuthParamsHelper {

    public AccountAuthParamsHelper(AccountAuthParams params) {
    }

    public AccountAuthParams createParams() {
        return new AccountAuthParams();
    }
}
