package com.talnodex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** The list rules the pages rest on: nulls count as empty and indexes outside a list read as null. */
@RunWith(RobolectricTestRunner.class)
public class CollectionUtilsTest {

    @Test
    public void nullsAreEmptyAndIndexesOutsideTheListReadAsNull() {
        assertTrue(CollectionUtils.isEmpty((List<?>) null));
        assertTrue(CollectionUtils.isEmpty(Collections.emptyMap()));
        assertFalse(CollectionUtils.isEmpty(Arrays.asList("a")));
        assertTrue(CollectionUtils.isEmpty((Object) ""));
        assertFalse(CollectionUtils.isNotEmpty((String) null));
        assertFalse(CollectionUtils.isEmpty((Object) "a.mp4"));
        assertEquals(0, CollectionUtils.size((List<?>) null));
        List<String> list = Arrays.asList("a", "b");
        assertTrue(CollectionUtils.isValidIndex(list, 1));
        assertFalse(CollectionUtils.isValidIndex(list, 2));
        assertFalse(CollectionUtils.isValidIndex(list, -1));
        assertNull(CollectionUtils.getOrNull(list, 2));
        assertNull(CollectionUtils.getOrNull(null, 0));
        assertEquals("b", CollectionUtils.safeGet(new String[]{"a", "b"}, 1));
        assertNull(CollectionUtils.safeGet(new String[]{"a"}, 1));
        Map<Long, String> map = new TreeMap<>();
        map.put(2L, "two");
        map.put(1L, "one");
        assertEquals(Long.valueOf(1), CollectionUtils.getAt(CollectionUtils.toEntryList(map), 0).getKey());
        assertNull(CollectionUtils.getAt(CollectionUtils.toEntryList(null), 0));
    }

    @Test
    public void conversionsKeepOrderAndDistinctKeepsTheFirstOfEachKey() {
        List<String> mapped = CollectionUtils.map(Arrays.asList("a", "b"), new CollectionUtils.ListMapper<String, String>() {
            @Override
            public String map(int index, String source) {
                return index + source;
            }
        });
        assertEquals(Arrays.asList("0a", "1b"), mapped);
        assertTrue(mapped instanceof ArrayList);
        assertTrue(CollectionUtils.map(null, null).isEmpty());

        CollectionUtils.Converter<String, Character> firstLetter = new CollectionUtils.Converter<String, Character>() {
            @Override
            public Character convert(String source) {
                return source.charAt(0);
            }
        };
        assertEquals(Arrays.asList("apple", "banana"),
                CollectionUtils.distinct(Arrays.asList("apple", "banana", "avocado"), firstLetter));
        assertEquals(Arrays.asList('b', 'a'), new ArrayList<>(CollectionUtils.toSet(Arrays.asList("b", "a", "bb"), firstLetter)));

        assertEquals(Arrays.asList("a", "b"), CollectionUtils.merge(Arrays.asList("a"), Arrays.asList("b")));
        assertEquals(Arrays.asList("b"), CollectionUtils.merge(null, Arrays.asList("b")));
        assertEquals("bb", CollectionUtils.find(Arrays.asList("a", "bb", "cc"), new CollectionUtils.ListPredicate<String>() {
            @Override
            public boolean test(String item) {
                return item.length() == 2;
            }
        }));
    }

    @Test
    public void moveShiftsTheElementsBetweenAndIgnoresPositionsOutsideTheList() {
        List<String> list = new ArrayList<>(Arrays.asList("a", "b", "c", "d"));
        CollectionUtils.move(list, 0, 2);
        assertEquals(Arrays.asList("b", "c", "a", "d"), list);
        CollectionUtils.move(list, 3, 0);
        assertEquals(Arrays.asList("d", "b", "c", "a"), list);
        CollectionUtils.move(list, 0, 4);
        assertEquals(Arrays.asList("d", "b", "c", "a"), list);
    }

    @Test
    public void listKeysDropDuplicatesAndEntriesWhoseKeyIsTaken() {
        ListUtils.KeyExtractor<String, String> key = new ListUtils.KeyExtractor<String, String>() {
            @Override
            public String getKey(String element) {
                return element.substring(0, 1);
            }
        };
        assertEquals(Arrays.asList("a1", "b1"), ListUtils.distinctBy(Arrays.asList("a1", "b1", "a2"), key));
        assertEquals(Arrays.asList("b1", "c1"),
                ListUtils.filterByKeys(Arrays.asList("a1", "b1", "c1"), Arrays.asList("a"), key));
        assertTrue(ListUtils.isEqual(null, Collections.emptySet()));
        assertFalse(ListUtils.isEqual(Arrays.asList("a"), Arrays.asList("b")));
    }
}
