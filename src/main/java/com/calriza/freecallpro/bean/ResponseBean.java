package com.calriza.freecallpro.bean;

/**
 * The decrypted reply of every server call: code 0 is success, any other code comes with msg.
 */
public class ResponseBean<T> extends BaseBean {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
