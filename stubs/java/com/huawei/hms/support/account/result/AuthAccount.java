// Stand-in for the HUAWEI account sign-in service (not served by any registry here): a signed-in
// account. The stand-in never signs anyone in, so none is ever handed to the app.
package com.huawei.hms.support.account.result;

public class AuthAccount {

    private String displayName;
    private String openId;

    public String getDisplayName() {
        return displayName;
    }

    public String getOpenId() {
        return openId;
    }
}
