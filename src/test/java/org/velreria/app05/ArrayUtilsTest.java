/*
 * Pins down how ArrayUtils behaves. concat keeps the order and the first array's element type.
 * insertElement and removeElement build new arrays for positions in range and return the very same
 * array for positions out of range. append adds a pair after the existing ones.
 */
package org.velreria.app05;

import android.support.v4.util.Pair;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/**
 * Robolectric is needed only for the View objects that the append test puts in pairs.
 */
@RunWith(RobolectricTestRunner.class)
public class ArrayUtilsTest {

    @Test
    public void concatKeepsOrderAndTheFirstArraysType() {
        CharSequence[] joined = ArrayUtils.concat(new String[] {"a", "b"}, new String[0],
                new String[] {"c", "d", "e"});
        assertArrayEquals(new String[] {"a", "b", "c", "d", "e"}, joined);
        // The declared type is CharSequence[], but the runtime array is a String[], taken from the
        // first argument.
        assertEquals(String.class, joined.getClass().getComponentType());
    }

    @Test(expected = ArrayStoreException.class)
    public void concatRejectsElementsOfAnotherType() {
        // Since the result is a String[], storing the StringBuilder from the second array throws
        // ArrayStoreException.
        ArrayUtils.concat(new String[] {"a"}, new CharSequence[] {new StringBuilder("b")});
    }

    @Test
    public void insertElementAtPositionOrAtEndAndOutOfRangeGivesSameArray() {
        int[] ints = {1, 2, 3};
        assertArrayEquals(new int[] {1, 9, 2, 3}, ArrayUtils.insertElement(ints, 1, 9));
        // Position 3 equals the length of {1, 2, 3}, so 9 goes at the end; 4 and -1 are out of
        // range.
        assertArrayEquals(new int[] {1, 2, 3, 9}, ArrayUtils.insertElement(ints, 3, 9));
        // assertSame rather than equality: an out-of-range call hands back the input array itself.
        assertSame(ints, ArrayUtils.insertElement(ints, 4, 9));
        assertSame(ints, ArrayUtils.insertElement(ints, -1, 9));

        String[] strings = {"a", "b"};
        assertArrayEquals(new String[] {"z", "a", "b"}, ArrayUtils.insertElement(strings, 0, "z"));
        assertArrayEquals(new String[] {"a", "b", "z"}, ArrayUtils.insertElement(strings, 2, "z"));
        assertSame(strings, ArrayUtils.insertElement(strings, 3, "z"));
        assertSame(strings, ArrayUtils.insertElement(strings, -1, "z"));
    }

    @Test
    public void removeElementShiftsTheRestAndOutOfRangeGivesSameArray() {
        int[] ints = {1, 2, 3};
        assertArrayEquals(new int[] {2, 3}, ArrayUtils.removeElement(ints, 0));
        assertArrayEquals(new int[] {1, 2}, ArrayUtils.removeElement(ints, 2));
        // For removal the valid range is 0 to length - 1, so 3 is out of range here.
        assertSame(ints, ArrayUtils.removeElement(ints, 3));
        assertSame(ints, ArrayUtils.removeElement(ints, -1));
        int[] empty = {};
        // An empty array has no valid position, so even 0 gives it back unchanged.
        assertSame(empty, ArrayUtils.removeElement(empty, 0));

        String[] strings = {"a", "b", "c"};
        assertArrayEquals(new String[] {"a", "c"}, ArrayUtils.removeElement(strings, 1));
        assertArrayEquals(new String[] {"a", "b"}, ArrayUtils.removeElement(strings, 2));
        assertSame(strings, ArrayUtils.removeElement(strings, 3));
        assertSame(strings, ArrayUtils.removeElement(strings, -1));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void appendPutsPairsAfterTheArraysOwn() {
        View title = new View(RuntimeEnvironment.getApplication());
        View image = new View(RuntimeEnvironment.getApplication());
        Pair<View, String> first = Pair.create(title, "title");
        Pair<View, String> second = Pair.create(image, "image");
        // The raw Pair[] is why the method carries the unchecked suppression.
        Pair<View, String>[] pairs = ArrayUtils.append(new Pair[] {first}, second);
        assertArrayEquals(new Pair[] {first, second}, pairs);
    }
}
