// Stand-in for Huawei HMS com.huawei.hmf.tasks.OnSuccessListener (HMS is not served by the registry).
package com.huawei.hmf.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
