/*
 * One chat message: its text, the role of the side that sent it, and a file address that an image
 * message carries, all held as plain strings.
 */
package com.zendenex.konkoor.Model;

public class MessageModel {
    private String msg;
    private String role;
    private String file;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }
}
