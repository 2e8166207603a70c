/*
 * Carries the graded result of a match, as returned inside getResult's EntityResponseModel. It
 * holds the user's score and the total score as text, plus a list of PercentModel entries. The
 * scores are strings, so any arithmetic on them needs parsing first, and a non-numeric value will
 * fail there.
 */
package com.zendenex.konkoor.Model;

import java.util.List;

public class ResultModel {

    private String score;
    private String score_all;
    private List<PercentModel>percent_array;

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getScore_all() {
        return score_all;
    }

    public void setScore_all(String score_all) {
        this.score_all = score_all;
    }

    public List<PercentModel> getPercent_array() {
        return percent_array;
    }

    public void setPercent_array(List<PercentModel> percent_array) {
        this.percent_array = percent_array;
    }
}
