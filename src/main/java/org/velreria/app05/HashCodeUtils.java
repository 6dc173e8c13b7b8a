package org.velreria.app05;

/**
 * Folds one field into a running hash code.
 */
public final class HashCodeUtils {

    public static int hash(int seed, long value) {
        return 31 * seed + (int) (value ^ (value >>> 32));
    }

    public static int hash(int seed, Object value) {
        return 31 * seed + (value == null ? 0 : value.hashCode());
    }
}
