/*
 * One test question: its text, five answer choices, the answer number, an image address and a time
 * value. Every value is kept as given, with nothing checked or converted.
 */
package com.zendenex.konkoor.Model;

public class questionModel {
    private String id;
    private String question;
    private String ans1;
    private String ans2;
    private String ans3;
    private String ans4;
    private String ans5;
    /**
     * The answer is the only int here; nothing in this class ties its value to ans1 through ans5
     * or limits its range.
     */
    private int answer;
    private String image;
    /**
     * This field is read and written through getTimer and setTimer, so those accessor names differ
     * from the field's own name.
     */
    private String time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAns1() {
        return ans1;
    }

    public void setAns1(String ans1) {
        this.ans1 = ans1;
    }

    public String getAns2() {
        return ans2;
    }

    public void setAns2(String ans2) {
        this.ans2 = ans2;
    }

    public String getAns3() {
        return ans3;
    }

    public void setAns3(String ans3) {
        this.ans3 = ans3;
    }

    public String getAns4() {
        return ans4;
    }

    public void setAns4(String ans4) {
        this.ans4 = ans4;
    }

    public String getAns5() {
        return ans5;
    }

    public void setAns5(String ans5) {
        this.ans5 = ans5;
    }

    public int getAnswer() {
        return answer;
    }

    public void setAnswer(int answer) {
        this.answer = answer;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTimer() {
        return time;
    }

    public void setTimer(String time) {
        this.time = time;
    }
}
