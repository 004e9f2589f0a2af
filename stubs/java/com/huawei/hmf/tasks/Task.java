// Stand-in for the HUAWEI account sign-in service (not served by any registry here): the outcome of
// an asynchronous call, with listeners for success and failure.
package com.huawei.hmf.tasks;

public abstract class Task<TResult> {

    public abstract Task<TResult> addOnSuccessListener(OnSuccessListener<TResult> listener);

    public abstract Task<TResult> addOnFailureListener(OnFailureListener listener);

    public abstract boolean isSuccessful();

    /** The result of a successful task; a failed task throws its exception wrapped. */
    public abstract TResult getResult();

    /** The failure of a failed task, else null. */
    public abstract Exception getException();
}
