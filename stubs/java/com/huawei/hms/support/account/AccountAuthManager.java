// Stand-in for the HUAWEI account sign-in service (not served by any registry here): the service is
// not on this device. Silent sign-in fails with "HMS Core not installed" (2032); a result coming back
// from the sign-in page is read as "sign-in cancelled" (2012). No account is ever returned.
package com.huawei.hms.support.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.huawei.hms.support.api.client.Status;

/**
 * Builds a sign-in service and result tasks that always end in failure, each as an already-failed
 * task whose listeners run on the main thread; unlike the HUAWEI account library, nothing here
 * contacts a sign-in service.
 */
public final class AccountAuthManager {

    private static final int HMS_CORE_NOT_INSTALLED = 2032;
    private static final int SIGN_IN_CANCELLED = 2012;
    private static final String SIGN_IN_ACTION = "com.huawei.hms.account.SIGN_IN";

    private AccountAuthManager() {
    }

    public static AccountAuthService getService(Activity activity, AccountAuthParams params) {
        final String packageName = activity.getPackageName();
        return new AccountAuthService() {
            @Override
            public Task<AuthAccount> silentSignIn() {
                return new FailedTask<>(new ApiException(new Status(HMS_CORE_NOT_INSTALLED, "HMS Core not installed")));
            }

            /** No page on this device answers this intent. */
            @Override
            public Intent getSignInIntent() {
                return new Intent(SIGN_IN_ACTION).setPackage(packageName);
            }
        };
    }

    /**
     * The intent is ignored in this stub, unlike the HUAWEI library, which reads the sign-in
     * result from it, so every result reads as cancelled.
     */
    public static Task<AuthAccount> parseAuthResultFromIntent(Intent data) {
        return new FailedTask<>(new ApiException(new Status(SIGN_IN_CANCELLED, "sign-in cancelled")));
    }

    /** A task that has already failed; failure listeners hear about it on the main thread. */
    private static final class FailedTask<TResult> extends Task<TResult> {
        private final Exception exception;
        private final Handler mainHandler = new Handler(Looper.getMainLooper());

        FailedTask(Exception exception) {
            this.exception = exception;
        }

        @Override
        public Task<TResult> addOnSuccessListener(OnSuccessListener<TResult> listener) {
            return this;
        }

        @Override
        public Task<TResult> addOnFailureListener(final OnFailureListener listener) {
            if (listener != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFailure(exception);
                    }
                });
            }
            return this;
        }

        @Override
        public Task<TResult> addOnCompleteListener(final OnCompleteListener<TResult> listener) {
            if (listener != null) {
                final Task<TResult> task = this;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onComplete(task);
                    }
                });
            }
            return this;
        }

        @Override
        public boolean isComplete() {
            return true;
        }

        @Override
        public boolean isCanceled() {
            return false;
        }

        @Override
        public boolean isSuccessful() {
            return false;
        }

        @Override
        public TResult getResult() {
            throw new RuntimeException(exception);
        }

        @Override
        public Exception getException() {
            return exception;
        }
    }
}
