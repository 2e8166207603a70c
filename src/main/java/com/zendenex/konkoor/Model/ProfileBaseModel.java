/*
 * Holds only a profile's avatar address as a plain string.
 */
package com.zendenex.konkoor.Model;

public class ProfileBaseModel {
    private String avatar;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
