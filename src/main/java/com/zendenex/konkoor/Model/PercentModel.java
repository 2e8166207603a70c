/*
 * Pairs a name with its percent; the percent stays a string, so any number formatting is left to
 * the reader.
 */
package com.zendenex.konkoor.Model;

public class PercentModel {
    private String name;
    private String percent;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPercent() {
        return percent;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }
}
