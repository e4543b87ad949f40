/* Stand-in for the news search: the app reads news about a customer from the result pages of a
 * public web search engine, which can't be had here. It asks nothing and finds no news, so the
 * news screens show their empty state. */
package com.talnodex.util;

import com.talnodex.dao.News;

import java.util.ArrayList;
import java.util.List;

public class NewsSearchClient {

    /** The news on the result page at the url: none. */
    public static List<News> fetchNews(String url) {
        return new ArrayList<>();
    }
}
