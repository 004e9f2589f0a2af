// Stand-in for the HUAWEI account sign-in service (not served by any registry here): called when a
// task fails.
package com.huawei.hmf.tasks;

public interface OnFailureListener {

    void onFailure(Exception e);
}
