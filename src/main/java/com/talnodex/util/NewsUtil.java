package com.talnodex.util;

import com.talnodex.dao.News;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Finds news about a company with the news search: a page of 10 results, from the given offset.
 */
public class NewsUtil {

    /** The news about the company from the offset (0, 10, 20 ...); empty when there is none. */
    public static List<News> getNews(String companyName, int offset) {
        if (companyName == null || companyName.trim().isEmpty()) {
            return new ArrayList<>();
        }
        try {
            String name = URLEncoder.encode(companyName.trim(), "UTF-8");
            return NewsSearchClient.fetchNews("http://www.baidu.com/s?wd=" + name + "&pn=" + offset + "&tn=baidulocal&ie=utf-8");
        } catch (UnsupportedEncodingException e) {
            return new ArrayList<>();
        }
    }

    public static List<News> loadNews(String keyword, int offset) {
        return getNews(keyword, offset);
    }
}
