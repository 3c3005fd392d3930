package com.garterio.webrtc2sip.model;

import com.garterio.webrtc2sip.util.JSONUtil;

import org.json.JSONObject;

/**
 * One call as the server describes it: the result (code, msg, errcode, errmsg), the room and the
 * parties, and the direction seen from this client ("out" for a call it placed, "in" for one it
 * receives).
 */
public class SipBean {
    private final String code;
    private final String msg;
    private final String errcode;
    private final String errmsg;
    private final String roomID;
    private final String caller;
    private final String callee;
    private final String callType;
    private final String isSip;
    private final String direction;

    public SipBean(JSONObject obj) {
        code = JSONUtil.getString(obj, "code", "");
        msg = JSONUtil.getString(obj, "msg", "");
        errcode = JSONUtil.getString(obj, "errcode", "");
        errmsg = JSONUtil.getString(obj, "errmsg", "");
        roomID = JSONUtil.getString(obj, "roomID", "");
        caller = JSONUtil.getString(obj, "caller", "");
        callee = JSONUtil.getString(obj, "callee", "");
        callType = JSONUtil.getString(obj, "callType", "");
        isSip = JSONUtil.getString(obj, "isSip", "");
        direction = JSONUtil.getString(obj, "direction", "");
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public String getRoomID() {
        return roomID;
    }

    public String getCaller() {
        return caller;
    }

    public String getCallee() {
        return callee;
    }

    public String getCallType() {
        return callType;
    }

    public String getIsSip() {
        return isSip;
    }

    public String getDirection() {
        return direction;
    }
}
