/*
 * Groups the nine registration values of a user into one object. Its field names match the form
 * fields posted by userRegister, so each getter supplies one argument of that call. Every value,
 * including ids and codes, is kept as a String, matching the form-encoded request. Nothing is
 * validated or trimmed here, so empty or null values reach the server as given.
 */
package com.zendenex.konkoor.Model;

public class UserModel {
    private String mobile;
    private String role;
    private String fullname;
    private String codemeli;
    private String fname;
    private String city_id;
    private String code_posti;
    private String reshte_id;
    private String maghte_id;

    /**
     * Parameters come in the same order as userRegister's, all nine of them Strings. Swapping two
     * adjacent arguments still compiles but sends the wrong data, so callers should match
     * positions carefully.
     */
    public UserModel(String mobile, String role, String fullname, String codemeli, String fname, String city_id, String code_posti, String reshte_id, String maghte_id) {
        this.mobile = mobile;
        this.role = role;
        this.fullname = fullname;
        this.codemeli = codemeli;
        this.fname = fname;
        this.city_id = city_id;
        this.code_posti = code_posti;
        this.reshte_id = reshte_id;
        this.maghte_id = maghte_id;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getCodemeli() {
        return codemeli;
    }

    public void setCodemeli(String codemeli) {
        this.codemeli = codemeli;
    }

    public String getFname() {
        return fname;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getCode_posti() {
        return code_posti;
    }

    public void setCode_posti(String code_posti) {
        this.code_posti = code_posti;
    }

    public String getReshte_id() {
        return reshte_id;
    }

    public void setReshte_id(String reshte_id) {
        this.reshte_id = reshte_id;
    }

    public String getMaghte_id() {
        return maghte_id;
    }

    public void setMaghte_id(String maghte_id) {
        this.maghte_id = maghte_id;
    }
}
