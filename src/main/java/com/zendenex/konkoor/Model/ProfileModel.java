/*
 * Wraps a list of ProfileBaseModel entries. The shown getProfile call returns such a list directly
 * rather than this wrapper.
 */
package com.zendenex.konkoor.Model;

import java.util.List;

public class ProfileModel {
    private List<ProfileBaseModel> profileBaseModels;

    public List<ProfileBaseModel> getProfileBaseModels() {
        return profileBaseModels;
    }

    public void setProfileBaseModels(List<ProfileBaseModel> profileBaseModels) {
        this.profileBaseModels = profileBaseModels;
    }
}
