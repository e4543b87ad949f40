package com.talnodex.plugin.comment;

import java.util.ArrayList;
import java.util.List;

/**
 * A comment as it is being written: its text, the mentioned people's ids and the texts of their
 * mentions (in the same order), when it was kept and what it comments on (its type).
 */
public class CommentEntry {

    private String content;
    private long time;
    private int type;
    private List<String> ids = new ArrayList<>();
    private List<String> names = new ArrayList<>();

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<String> getIds() {
        return ids;
    }

    public void setIds(List<String> ids) {
        this.ids = ids;
    }

    public List<String> getNames() {
        return names;
    }

    public void setNames(List<String> names) {
        this.names = names;
    }
}
