/*
 * One student record: id, full name as a single string, mobile number and avatar address. All four
 * stay strings exactly as set, with no parsing or checks here.
 */
package com.zendenex.konkoor.Model;

public class StudentModel {
    private String id;
    private String fullname;
    private String mobile;
    private String avatar;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
