/*
 * Fetches a page on the background executor and hands the callback the JSON of a LinkBean. The
 * bean is built from three regular-expression matches: the title tag, the description meta tag and
 * the og:image meta tag. Any read or runtime failure becomes "{}". A response that is not HTML is
 * read as an empty page, so its card has the address and no title, description or picture.
 */
package com.talnodex.im.model.dao;

import android.text.Html;

import com.talnodex.base.BackgroundExecutor;
import com.talnodex.base.callback.ResponseCallback;
import com.talnodex.dao.LinkBean;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads a web page in the background and answers its link card as JSON (address, title,
 * description, picture), or "{}" when the page can't be read.
 */
public class LinkFetch {

    private static final Pattern TITLE = Pattern.compile("<title[^>]*>(.*?)</title>",
            Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    /**
     * Matches only when name comes before content inside the tag; a tag with content first is not
     * found.
     */
    private static final Pattern DESCRIPTION = Pattern.compile(
            "<meta[^>]+name=[\"']description[\"'][^>]+content=[\"']([^\"']*)[\"']", Pattern.CASE_INSENSITIVE);
    private static final Pattern IMAGE = Pattern.compile(
            "<meta[^>]+property=[\"']og:image[\"'][^>]+content=[\"']([^\"']*)[\"']", Pattern.CASE_INSENSITIVE);

    public void get(final String url, final ResponseCallback callback) {
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                callback.onResult(fetch(url));
            }
        });
    }

    private String fetch(String url) {
        try {
            // An address without a scheme is tried over http, but the card keeps the address as
            // given.
            String page = read(url.startsWith("http") ? url : "http://" + url);
            LinkBean bean = new LinkBean();
            bean.url = url;
            bean.title = find(TITLE, page);
            bean.description = find(DESCRIPTION, page);
            bean.imageUrls = new ArrayList<>();
            String image = find(IMAGE, page);
            if (image != null) {
                bean.imageUrls.add(image);
            }
            return LinkBean.toJson(bean);
        } catch (IOException | RuntimeException e) {
            return "{}";
        }
    }

    private static String find(Pattern pattern, String page) {
        Matcher matcher = pattern.matcher(page);
        // Html.fromHtml turns entities such as &amp; back into text. No match gives null, which
        // leaves that field of the card empty.
        return matcher.find() ? Html.fromHtml(matcher.group(1).trim()).toString() : null;
    }

    private static String read(String address) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        // Ten seconds each to connect and to wait between reads; a timeout throws an IOException,
        // which fetch turns into "{}".
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try (InputStream in = connection.getInputStream()) {
            String type = connection.getContentType();
            // A response that names no content type is still read as HTML.
            if (type != null && !type.toLowerCase(Locale.ROOT).contains("html")) {
                return "";
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            // The body is decoded as UTF-8 whatever charset the server names.
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
