/*
 * A response's ok flag and msg text; EntityResponseModel adds an entity payload beside these two.
 */
package com.zendenex.konkoor.Model;

public class BaseResponseModel {
    private boolean ok;
    private String msg;

    public boolean isOk() {
        return ok;
    }

    public void setOk(boolean ok) {
        this.ok = ok;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
