package com.talnodex.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The null-safe list helpers of {@link CollectionUtils} plus key-based ones: removing duplicates
 * and leaving out entries whose key is already taken.
 */
public class ListUtils extends CollectionUtils {

    /** The key (e.g. the code) an element is known by. */
    public interface KeyExtractor<T, K> {
        K getKey(T element);
    }

    /** Receives each element with its index. */
    public interface ItemProcessor<T> {
        void process(T item, int index);
    }

    /** Receives each element with its index. */
    public interface ElementConsumer<T> {
        void accept(T element, int index);
    }

    public static <T> void forEach(List<T> list, ItemProcessor<T> processor) {
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            processor.process(list.get(i), i);
        }
    }

    public static <T> void forEach(List<T> list, ElementConsumer<T> consumer) {
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            consumer.accept(list.get(i), i);
        }
    }

    public static <T> T get(List<T> list, int index) {
        return getOrNull(list, index);
    }

    /** The first element of each key, in order; empty for null. */
    public static <T, K> List<T> distinctBy(List<T> list, KeyExtractor<T, K> extractor) {
        List<T> result = new ArrayList<>();
        if (list != null) {
            Set<K> seen = new HashSet<>();
            for (T element : list) {
                if (seen.add(extractor.getKey(element))) {
                    result.add(element);
                }
            }
        }
        return result;
    }

    /** The keys of the elements, in order. */
    public static <T, K> List<K> toKeys(List<T> list, KeyExtractor<T, K> extractor) {
        List<K> keys = new ArrayList<>();
        if (list != null) {
            for (T element : list) {
                keys.add(extractor.getKey(element));
            }
        }
        return keys;
    }

    /**
     * The elements whose key is not among the taken keys, in order, so entries already shown
     * elsewhere are left out. Null keys leave every element in; a null list gives an empty one.
     */
    public static <T, K> List<T> filterByKeys(List<T> list, Collection<K> takenKeys, KeyExtractor<T, K> extractor) {
        List<T> result = new ArrayList<>();
        if (list != null) {
            for (T element : list) {
                if (takenKeys == null || !takenKeys.contains(extractor.getKey(element))) {
                    result.add(element);
                }
            }
        }
        return result;
    }

    /** True when both hold the same elements (a null and an empty collection count as equal). */
    public static boolean isEqual(Collection<?> lhs, Collection<?> rhs) {
        if (isEmpty(lhs) || isEmpty(rhs)) {
            return isEmpty(lhs) && isEmpty(rhs);
        }
        return lhs.equals(rhs);
    }
}
