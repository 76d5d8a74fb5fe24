// Stand-in for the outside library "lehttp" (com.le.lehttp): the server's answer envelope
// {"code":..,"status":"SUCC"|"FAIL","message":..,"data":..}, data parsed into T.
package com.le.lehttp;

public class LeResponse<T> {
    private int code;
    private String status;
    private T data;

    public int getCode() {
        return code;
    }

    public String getStatus() {
        return status;
    }

    public T getEntity() {
        return data;
    }
}
