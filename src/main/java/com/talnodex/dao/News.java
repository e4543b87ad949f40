package com.talnodex.dao;

import java.io.Serializable;

/**
 * A news item found about a customer: its title, the page it links to, where it comes from and
 * when it was published.
 */
public class News implements Serializable {

    private String title;
    private String link;
    private String source;
    private String time;
    private String content;

    public News() {
    }

    public News(String title, String link, String source, String time) {
        this.title = title;
        this.link = link;
        this.source = source;
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    /** The link under the name some screens read. */
    public String getUrl() {
        return link;
    }

    public String getSource() {
        return source;
    }

    public String getTime() {
        return time;
    }

    /** The text found with the news (its summary). */
    public String getContent() {
        return content;
    }
}
