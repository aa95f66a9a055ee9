/*
 * One feedback record: the question with its time and author, and the answer with its time ("" while
 * unanswered).
 */
package com.valberex.youpet.model;

public class FeedBack {
    private String createTime;
    private String question;
    private String updateTime;
    private String userName = "";
    private String answer = "";

    public String getCreateTime() {
        return createTime;
    }

    public String getQuestion() {
        return question;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getUserName() {
        return userName;
    }

    public String getAnswer() {
        return answer;
    }
}
