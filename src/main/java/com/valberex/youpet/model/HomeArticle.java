/*
 * One row of the news feed. figure is the cover URL, "" when the article has no picture. setLoved
 * returns the article itself so a list slot can be replaced in one call.
 */
package com.valberex.youpet.model;

public class HomeArticle {
    private String id = "";
    private String title;
    private int readCount;
    private boolean loved;
    private String figure = "";
    private String type = "";

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getReadCount() {
        return readCount;
    }

    public boolean isLoved() {
        return loved;
    }

    public HomeArticle setLoved(boolean loved) {
        this.loved = loved;
        return this;
    }

    public String getFigure() {
        return figure;
    }

    public String getType() {
        return type;
    }
}
