// Stand-in for Huawei HMS com.huawei.hms.common.ApiException (HMS is not served by the registry).
package com.huawei.hms.common;

/** A failed HMS call and its status code. */
public class ApiException extends Exception {
    private final int statusCode;

    public ApiException(int statusCode, String message) {
        super(statusCode + ": " + message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() { return statusCode; }
}
