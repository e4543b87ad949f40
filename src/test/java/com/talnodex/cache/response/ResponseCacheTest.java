/*
 * Saves a list under a URL and a page index, then loads it back through a new ResponseCache
 * instance. A different page index must miss. After HttpCacheManager.refreshCache, the same call
 * must miss as well. Each step uses a fresh ResponseCache, so what is saved must live outside any
 * one instance.
 */
package com.talnodex.cache.response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.reflect.TypeToken;
import com.talnodex.lib.http.cache.HttpCacheManager;
import com.talnodex.lib.http.params.RequestParamsBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** A call's last answer is kept by url and parameters until the server asks to drop the cache. */
@RunWith(RobolectricTestRunner.class)
public class ResponseCacheTest {

    @Test
    public void theAnswerIsFoundByTheSameCallAndDroppedOnRefresh() {
        String url = "http://localhost/mobile/birthday/list.do";
        new ResponseCache<List<String>>().save(url, RequestParamsBuilder.create().put("pageIndex", 1).build(),
                Arrays.asList("a", "b"));

        // The TypeToken keeps the full type List<String> for Gson, so the elements come back as
        // strings; the raw List.class below is enough where only null is expected.
        List<String> kept = new ResponseCache<List<String>>().load(url,
                RequestParamsBuilder.create().put("pageIndex", 1).build(), new TypeToken<List<String>>() {
                }.getType());
        assertEquals(Arrays.asList("a", "b"), kept);
        // pageIndex 2 differs from the saved 1, so the key differs and load returns null.
        assertNull(new ResponseCache<List<String>>().load(url,
                RequestParamsBuilder.create().put("pageIndex", 2).build(), List.class));

        HttpCacheManager.getInstance().refreshCache();
        assertNull(new ResponseCache<List<String>>().load(url,
                RequestParamsBuilder.create().put("pageIndex", 1).build(), List.class));
    }
}
