// Stand-in for the HUAWEI account sign-in service (not served by any registry here): the outcome of
// an asynchronous call, with listeners for success, failure and completion.
package com.huawei.hmf.tasks;

public abstract class Task<TResult> {

    public abstract Task<TResult> addOnSuccessListener(OnSuccessListener<TResult> listener);

    public abstract Task<TResult> addOnFailureListener(OnFailureListener listener);

    public abstract Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener);

    /** True once the task has finished, whatever the outcome. */
    public abstract boolean isComplete();

    public abstract boolean isCanceled();

    public abstract boolean isSuccessful();

    /** The result of a successful task; a failed task throws its exception wrapped. */
    public abstract TResult getResult();

    /** The failure of a failed task, else null. */
    public abstract Exception getException();
}
