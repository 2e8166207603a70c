/*
 * One konkur as a set of plain values: its id, name, field name, start and end times, comment and
 * image address, all kept as strings, and a countdown number. Nothing here parses the times,
 * relates them to countdown or checks any value, so reading and formatting them is left to the
 * code that uses the object.
 */
package com.zendenex.konkoor.Model;

public class KonkurModel {
    private String id;
    private String name;
    private String reshte_name;
    private String time_start;
    private String time_end;
    private String comment;
    private String image;
    /**
     * The only numeric field; the start and end times beside it stay strings as given.
     */
    private int countdown;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getReshte_name() {
        return reshte_name;
    }

    public void setReshte_name(String reshte_name) {
        this.reshte_name = reshte_name;
    }

    public String getTime_start() {
        return time_start;
    }

    public void setTime_start(String time_start) {
        this.time_start = time_start;
    }

    public String getTime_end() {
        return time_end;
    }

    public void setTime_end(String time_end) {
        this.time_end = time_end;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getCountdown() {
        return countdown;
    }

    public void setCountdown(int countdown) {
        this.countdown = countdown;
    }
}
