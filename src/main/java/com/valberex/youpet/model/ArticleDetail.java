/*
 * One pet news article as shown on the detail screen: title, read count, loved state, type and
 * the HTML body.
 */
package com.valberex.youpet.model;

public class ArticleDetail {
    private String title;
    private int readCount;
    private boolean loved;
    private String type;
    private String content;

    public String getTitle() {
        return title;
    }

    public int getReadCount() {
        return readCount;
    }

    public boolean isLoved() {
        return loved;
    }

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }
}
