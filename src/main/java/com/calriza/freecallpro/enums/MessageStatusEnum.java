/*
 * Three message states, each holding a fixed int code returned by getStatus: 0, 1 and 2.
 */
package com.calriza.freecallpro.enums;

public enum MessageStatusEnum {

    SUCCESS(0),
    FAILURE(1),
    LOADING(2);
    private int status;

    MessageStatusEnum(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
