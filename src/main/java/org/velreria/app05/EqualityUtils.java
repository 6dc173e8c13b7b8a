package org.velreria.app05;

/**
 * Field comparisons for equals methods; two nulls are equal.
 */
public final class EqualityUtils {

    public static boolean areEqual(long a, long b) {
        return a == b;
    }

    public static boolean areEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
