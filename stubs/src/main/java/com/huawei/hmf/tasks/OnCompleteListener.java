package com.huawei.hmf.tasks;

/** Stand-in for Huawei Mobile Services' task API: told when a task completes. */
public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
