/*
 * A payment's date and price, both kept as strings, so a price such as "150000" is shown as given.
 */
package com.zendenex.konkoor.Model;

public class PayMentModel {
    private String date;
    private String price;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
