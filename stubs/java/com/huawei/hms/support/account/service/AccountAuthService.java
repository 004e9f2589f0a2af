// Stand-in for the HUAWEI account sign-in service (not served by any registry here): silent sign-in
// and the intent for the interactive sign-in page.
package com.huawei.hms.support.account.service;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.support.account.result.AuthAccount;

public interface AccountAuthService {

    Task<AuthAccount> silentSignIn();

    Intent getSignInIntent();
}
