package com.talnodex.util;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Null-safe helpers for lists, collections and maps. A null collection counts as empty and an
 * index outside a list reads as null instead of throwing.
 */
public class CollectionUtils {

    /** Maps one element, with its index in the source list, to a result element. */
    public interface ListMapper<S, T> {
        T map(int index, S source);
    }

    /** Receives each element with its index. */
    public interface IndexedConsumer<T> {
        void accept(T item, int index);
    }

    /** Converts one element to another value, e.g. its code. */
    public interface Converter<S, T> {
        T convert(S source);
    }

    /** Tells whether an element is the one searched for. */
    public interface ListPredicate<T> {
        boolean test(T item);
    }

    /** Tells whether an element stays in a filtered list. */
    public interface ListFilter<T> {
        boolean accept(T item);
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(JSONArray array) {
        return array == null || array.length() == 0;
    }

    /** True for null and for "" (texts are checked like collections by some pages). */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /** The emptiness check for a value of any of the kinds above; other values are not empty. */
    public static boolean isEmpty(Object value) {
        if (value == null) {
            return true;
        } else if (value instanceof CharSequence) {
            return isEmpty((CharSequence) value);
        } else if (value instanceof Collection) {
            return isEmpty((Collection<?>) value);
        } else if (value instanceof Map) {
            return isEmpty((Map<?, ?>) value);
        } else if (value instanceof Object[]) {
            return isEmpty((Object[]) value);
        } else if (value instanceof JSONArray) {
            return isEmpty((JSONArray) value);
        }
        return false;
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    public static boolean isNotEmpty(Map<?, ?> map) {
        return !isEmpty(map);
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !isEmpty(text);
    }

    public static boolean isNotEmpty(Object value) {
        return !isEmpty(value);
    }

    /** The number of elements; 0 for null. */
    public static int size(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }

    public static int size(Map<?, ?> map) {
        return map == null ? 0 : map.size();
    }

    public static int size(Object[] array) {
        return array == null ? 0 : array.length;
    }

    public static int sizeOf(Collection<?> collection) {
        return size(collection);
    }

    /** True when index addresses an element of the list (false for a null list). */
    public static boolean isValidIndex(List<?> list, int index) {
        return list != null && index >= 0 && index < list.size();
    }

    public static boolean isInRange(List<?> list, int index) {
        return isValidIndex(list, index);
    }

    /** The element at index, or null when the list is null or the index is outside it. */
    public static <T> T getOrNull(List<T> list, int index) {
        return isValidIndex(list, index) ? list.get(index) : null;
    }

    public static <T> T getAt(List<T> list, int index) {
        return getOrNull(list, index);
    }

    public static <T> T getItem(List<T> list, int index) {
        return getOrNull(list, index);
    }

    public static <T> T getSafely(List<T> list, int index) {
        return getOrNull(list, index);
    }

    /** The array element at index, or null when the array is null or too short. */
    public static <T> T safeGet(T[] array, int index) {
        return array != null && index >= 0 && index < array.length ? array[index] : null;
    }

    public static <T> T safeGet(List<T> list, int index) {
        return getOrNull(list, index);
    }

    /** The map's entries in its iteration order; empty for null. */
    public static <K, V> List<Map.Entry<K, V>> toEntryList(Map<K, V> map) {
        List<Map.Entry<K, V>> entries = new ArrayList<>();
        if (map != null) {
            entries.addAll(map.entrySet());
        }
        return entries;
    }

    /** Maps every element in order; a null source gives an empty list. Returns an ArrayList. */
    public static <S, T> List<T> map(List<S> source, ListMapper<S, T> mapper) {
        ArrayList<T> result = new ArrayList<>();
        if (source != null) {
            for (int i = 0; i < source.size(); i++) {
                result.add(mapper.map(i, source.get(i)));
            }
        }
        return result;
    }

    public static <S, T> List<T> mapList(List<S> source, ListMapper<S, T> mapper) {
        return map(source, mapper);
    }

    /** Calls the consumer for each element with its index; does nothing for null. */
    public static <T> void forEach(List<T> list, IndexedConsumer<T> consumer) {
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            consumer.accept(list.get(i), i);
        }
    }

    public static <T> void forEachIndexed(List<T> list, IndexedConsumer<T> consumer) {
        forEach(list, consumer);
    }

    /** The first element the predicate accepts, or null. */
    public static <T> T find(Collection<T> collection, ListPredicate<T> predicate) {
        if (collection != null) {
            for (T item : collection) {
                if (predicate.test(item)) {
                    return item;
                }
            }
        }
        return null;
    }

    public static <T> T first(Collection<T> collection, ListPredicate<T> predicate) {
        return find(collection, predicate);
    }

    /** The elements the filter accepts, in order; empty for null. */
    public static <T> List<T> filter(Collection<T> collection, ListFilter<T> filter) {
        List<T> result = new ArrayList<>();
        if (collection != null) {
            for (T item : collection) {
                if (filter.accept(item)) {
                    result.add(item);
                }
            }
        }
        return result;
    }

    /** Converts every element, keeping order and duplicates. */
    public static <S, T> List<T> convertAll(Collection<S> collection, Converter<S, T> converter) {
        List<T> result = new ArrayList<>();
        if (collection != null) {
            for (S item : collection) {
                result.add(converter.convert(item));
            }
        }
        return result;
    }

    public static <S, T> List<T> extract(Collection<S> collection, Converter<S, T> converter) {
        return convertAll(collection, converter);
    }

    /** The converted values as a set in first-seen order. */
    public static <S, T> Set<T> toSet(Collection<S> collection, Converter<S, T> converter) {
        Set<T> result = new LinkedHashSet<>();
        if (collection != null) {
            for (S item : collection) {
                result.add(converter.convert(item));
            }
        }
        return result;
    }

    /** Keeps the first element of each key the converter gives, in order. */
    public static <T, K> List<T> distinct(Collection<T> collection, Converter<T, K> keyOf) {
        List<T> result = new ArrayList<>();
        if (collection != null) {
            Set<K> seen = new HashSet<>();
            for (T item : collection) {
                if (seen.add(keyOf.convert(item))) {
                    result.add(item);
                }
            }
        }
        return result;
    }

    /** A new list with the elements of first followed by those of second; nulls count as empty. */
    public static <T> List<T> merge(List<T> first, List<T> second) {
        List<T> result = new ArrayList<>();
        if (first != null) {
            result.addAll(first);
        }
        if (second != null) {
            result.addAll(second);
        }
        return result;
    }

    /**
     * Moves the element at from to position to, shifting the ones between (as a drag does).
     * Positions outside the list leave it unchanged.
     */
    public static <T> void move(List<T> list, int from, int to) {
        if (!isValidIndex(list, from) || !isValidIndex(list, to) || from == to) {
            return;
        }
        if (from < to) {
            for (int i = from; i < to; i++) {
                Collections.swap(list, i, i + 1);
            }
        } else {
            for (int i = from; i > to; i--) {
                Collections.swap(list, i, i - 1);
            }
        }
    }

    /** Compares two longs: negative, zero or positive as lhs is less, equal or greater. */
    public static int compare(long lhs, long rhs) {
        return lhs < rhs ? -1 : (lhs == rhs ? 0 : 1);
    }
}
