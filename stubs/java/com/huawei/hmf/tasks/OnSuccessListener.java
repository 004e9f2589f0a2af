// Stand-in for the HUAWEI account sign-in service (not served by any registry here): called when a
// task succeeds.
package com.huawei.hmf.tasks;

public interface OnSuccessListener<TResult> {

    void onSuccess(TResult result);
}
