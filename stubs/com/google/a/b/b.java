// Thin class over Guava's Maps.difference, under the name the callers use.
package com.google.a.b;

import com.google.common.collect.MapDifference;
import com.google.common.collect.Maps;

import java.util.Map;

public final class b<K, V> {
    private final MapDifference<K, V> difference;

    private b(MapDifference<K, V> difference) {
        this.difference = difference;
    }

    public static <K, V> b<K, V> a(Map<? extends K, ? extends V> left, Map<? extends K, ? extends V> right) {
        return new b<>(Maps.difference(left, right));
    }

    /** The entries only on the left. */
    public Map<K, V> a() {
        return difference.entriesOnlyOnLeft();
    }
}
