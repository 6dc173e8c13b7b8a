/*
 * Static helpers that build new arrays rather than changing their input: concatenation, inserting
 * or removing one element, and appending view/name pairs. Insertion and removal given an
 * out-of-range position return the input array itself, not a copy.
 */
package org.velreria.app05;

import android.support.v4.util.Pair;
import android.view.View;

import java.lang.reflect.Array;
import java.util.Arrays;

public final class ArrayUtils {

    /**
     * Sizes the result from all inputs, then Arrays.copyOf keeps oldArray's runtime type and
     * copies it first; e.g. [a,b] with [c] and [d,e] gives [a,b,c,d,e].
     */
    public static <T> T[] concat(T[] oldArray, T[]... additionalArrays) {
        int size = oldArray.length;
        for (T[] additionalArray : additionalArrays) {
            size += additionalArray.length;
        }
        T[] newArray = Arrays.copyOf(oldArray, size);
        int position = oldArray.length;
        for (T[] additionalArray : additionalArrays) {
            System.arraycopy(additionalArray, 0, newArray, position, additionalArray.length);
            position += additionalArray.length;
        }
        return newArray;
    }

    /**
     * Position may equal the length, which appends; e.g. [1,2,3] at 1 with 9 gives [1,9,2,3], and
     * at 3 gives [1,2,3,9].
     */
    public static int[] insertElement(int[] oldArray, int position, int newElement) {
        if (position < 0 || position > oldArray.length) {
            return oldArray;
        }
        int[] paddedArray = new int[(oldArray.length + 1)];
        System.arraycopy(oldArray, 0, paddedArray, 0, position);
        if (position < paddedArray.length) {
            paddedArray[position] = newElement;
            // Shifts the part after position right by one slot; when appending, that part has
            // length zero.
            System.arraycopy(oldArray, position, paddedArray, position + 1, oldArray.length - position);
        }
        return paddedArray;
    }

    public static String[] insertElement(String[] oldArray, int position, String newElement) {
        if (position < 0 || position > oldArray.length) {
            return oldArray;
        }
        String[] paddedArray = new String[(oldArray.length + 1)];
        System.arraycopy(oldArray, 0, paddedArray, 0, position);
        if (position < paddedArray.length) {
            paddedArray[position] = newElement;
            System.arraycopy(oldArray, position, paddedArray, position + 1, oldArray.length - position);
        }
        return paddedArray;
    }

    /**
     * Position must be an existing index, so an empty array always comes back unchanged; e.g.
     * [1,2,3] at 1 gives [1,3].
     */
    public static int[] removeElement(int[] oldArray, int position) {
        if (position < 0 || position >= oldArray.length) {
            return oldArray;
        }
        int[] newArray = new int[(oldArray.length - 1)];
        System.arraycopy(oldArray, 0, newArray, 0, position);
        // Removing the last element makes position equal the new length, so there is no tail to
        // copy.
        if (position < newArray.length) {
            System.arraycopy(oldArray, position + 1, newArray, position, (oldArray.length - position) - 1);
        }
        return newArray;
    }

    public static String[] removeElement(String[] oldArray, int position) {
        if (position < 0 || position >= oldArray.length) {
            return oldArray;
        }
        String[] newArray = new String[(oldArray.length - 1)];
        System.arraycopy(oldArray, 0, newArray, 0, position);
        if (position < newArray.length) {
            System.arraycopy(oldArray, position + 1, newArray, position, (oldArray.length - position) - 1);
        }
        return newArray;
    }

    public static Pair<View, String>[] append(Pair<View, String>[] arr, Pair<View, String>... elements) {
        // Created by reflection from arr's runtime component type so the result shares arr's
        // element class; arr's pairs come first, then elements, and no elements yields a plain
        // copy.
        Pair[] combined = (Pair[]) Array.newInstance(arr.getClass().getComponentType(), arr.length + elements.length);
        System.arraycopy(arr, 0, combined, 0, arr.length);
        System.arraycopy(elements, 0, combined, arr.length, elements.length);
        return combined;
    }
}
