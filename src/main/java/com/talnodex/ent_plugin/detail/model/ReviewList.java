/*
 * Wraps a list of ReviewInfo entries under content.
 */
package com.talnodex.ent_plugin.detail.model;

import java.util.List;

public class ReviewList {
    private List<ReviewInfo> content;

    public List<ReviewInfo> getContent() {
        return content;
    }
}
