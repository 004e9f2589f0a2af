// Stand-in for the HUAWEI tasks API (not served by any registry here): called when a task finishes,
// whatever the outcome.
package com.huawei.hmf.tasks;

public interface OnCompleteListener<TResult> {

    void onComplete(Task<TResult> task);
}
