/*
 * Holds the app-info response that Gson fills from getAppInfo: link strings, a slider value, a
 * numeric version and countdown, and three lists of KeyModel entries. No field carries a name
 * annotation, so each Java field name must match its JSON key exactly. Renaming a field silently
 * leaves it unset.
 */
package com.zendenex.konkoor.Model;

import java.util.ArrayList;

public class AppInfoResponseModel {
    private String slider;
    private String help_link;
    private String contact_link;
    private String law_link;
    /**
     * version and countdown are primitives, so a key missing from the JSON leaves them at 0 rather
     * than null, and a 0 cannot be told apart from a sent zero.
     */
    private int version;
    private int countdown;
    /**
     * Each list stays null when the response omits it, so callers need a null check before
     * iterating.
     */
    private ArrayList<KeyModel> city_list;
    private ArrayList<KeyModel> reshte_list;
    private ArrayList<KeyModel> maghte_list;

    public ArrayList<KeyModel> getCity_list() {
        return city_list;
    }

    public void setCity_list(ArrayList<KeyModel> city_list) {
        this.city_list = city_list;
    }

    public ArrayList<KeyModel> getReshte_list() {
        return reshte_list;
    }

    public void setReshte_list(ArrayList<KeyModel> reshte_list) {
        this.reshte_list = reshte_list;
    }

    public ArrayList<KeyModel> getMaghte_list() {
        return maghte_list;
    }

    public void setMaghte_list(ArrayList<KeyModel> maghte_list) {
        this.maghte_list = maghte_list;
    }

    public String getSlider() {
        return slider;
    }

    public void setSlider(String slider) {
        this.slider = slider;
    }

    public int getCountdown() {
        return countdown;
    }

    public void setCountdown(int countdown) {
        this.countdown = countdown;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getLaw_link() {
        return law_link;
    }

    public void setLaw_link(String law_link) {
        this.law_link = law_link;
    }

    public String getContact_link() {
        return contact_link;
    }

    public void setContact_link(String contact_link) {
        this.contact_link = contact_link;
    }

    public String getHelp_link() {
        return help_link;
    }

    public void setHelp_link(String help_link) {
        this.help_link = help_link;
    }
}
