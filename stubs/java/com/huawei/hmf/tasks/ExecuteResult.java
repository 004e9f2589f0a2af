// Stand-in for the HUAWEI tasks API (not served by any registry here): one listener a task keeps
// until it finishes; cancel() drops the listener so it is never called.
package com.huawei.hmf.tasks;

public interface ExecuteResult<TResult> {

    void onComplete(Task<TResult> task);

    void cancel();
}
