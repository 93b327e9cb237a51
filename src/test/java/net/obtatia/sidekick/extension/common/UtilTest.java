/*
 * Each test pins down edge cases of these helpers. They include blank and malformed input, empty
 * and null arrays, and the runtime array type that concat and deepCopy produce. They also cover
 * the bounds each assertion accepts.
 */
package net.obtatia.sidekick.extension.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * ArrayUtil, StringUtil, Assertions, Function.Math and ThreadUtil.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilTest {
    /**
     * A minimal Copyable whose copy is a new Box with the same value, so deepCopy's per-element
     * copies can be told apart by identity.
     */
    private static class Box implements Copyable<Box> {
        final int value;

        Box(int value) {
            this.value = value;
        }

        @Override
        public Box copy() {
            return new Box(value);
        }
    }

    @Test
    public void arraySplitJoinFilterTransformAndConcat() {
        // Surrounding spaces are dropped, and a blank string gives an empty array.
        assertArrayEquals(new int[]{1, 22, 3}, ArrayUtil.split(",", " 1,22,3 "));
        assertArrayEquals(new int[0], ArrayUtil.split(",", "  "));
        assertThrows(NumberFormatException.class, () -> ArrayUtil.split(",", "1,x"));
        assertEquals("1;2", ArrayUtil.join(";", new int[]{1, 2}));
        assertEquals("", ArrayUtil.join(";", new int[0]));

        // The cast picks the String-to-Integer form of TO_INT; the third argument supplies the
        // result's array type.
        Integer[] ints = ArrayUtil.transform(new String[]{"4", "5"}, (Function<String, Integer>) Function.Math.TO_INT, new Integer[0]);
        assertArrayEquals(new Integer[]{4, 5}, ints);
        // A null source array gives an empty result rather than an exception.
        assertEquals(0, ArrayUtil.transform(null, (Integer i) -> i, new Integer[0]).length);
        assertArrayEquals(new Integer[]{5}, ArrayUtil.filter(ints, (Integer i) -> i > 4, new Integer[0]));

        String[] strings = ArrayUtil.concat("a", "b", "c");
        assertEquals(String[].class, strings.getClass());
        assertArrayEquals(new String[]{"a", "b", "c"}, strings);
        Number[] numbers = ArrayUtil.concat(new Number[]{1}, new Integer[]{2, 3});
        // Mixing Number[] and Integer[] yields a Number[], wide enough for both.
        assertEquals(Number[].class, numbers.getClass());
        assertEquals(3, numbers.length);
        // A third array holding only nulls makes concat throw IllegalStateException.
        assertThrows(IllegalStateException.class, () -> ArrayUtil.concat(new Integer[]{1}, new Integer[]{2}, new Integer[3]));
        // The Integer first element sets the array type, so the Double cannot be stored in it.
        assertThrows(ArrayStoreException.class, () -> ArrayUtil.concat((Number) 1, 2.5));
    }

    @Test
    public void deepCopyCopiesEachElementIntoANewArray() {
        Box[] boxes = {new Box(7)};
        Box[] copy = ArrayUtil.deepCopy(boxes);
        assertNotSame(boxes, copy);
        assertEquals(Box[].class, copy.getClass());
        assertNotSame(boxes[0], copy[0]);
        assertEquals(7, copy[0].value);
    }

    @Test
    public void stringHashesJoinsParsesAndCapitalizes() {
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", StringUtil.md5(""));
        assertEquals("0cc175b9c0f1b6a831c399e269772661", StringUtil.md5("a"));
        // The parts are not hashed in the order given: ("b", "a") hashes like "ab".
        assertEquals(StringUtil.md5("ab"), StringUtil.md5("b", "a"));

        assertEquals("1-2", StringUtil.join("-", (Integer i) -> i.toString(), Arrays.asList(1, 2)));
        // A null element is written as the text null.
        assertEquals("x,null", StringUtil.join(",", Arrays.asList("x", null)));
        assertEquals("a, b", StringUtil.join(", ", "a", "b"));
        // A string and a count repeat the string that many times, joined by the separator; a count
        // of zero gives an empty string.
        assertEquals("?,?,?", StringUtil.join(",", "?", 3));
        assertEquals("", StringUtil.join(",", "?", 0));

        // A trailing comma is allowed, but parts are not trimmed, so " 2" fails to parse.
        assertArrayEquals(new long[]{1, 2}, StringUtil.stringToLongArray("1,2,"));
        assertArrayEquals(new long[0], StringUtil.stringToLongArray(""));
        assertThrows(NumberFormatException.class, () -> StringUtil.stringToLongArray("1, 2"));
        assertEquals("3,4", StringUtil.longArrayToString(new long[]{3, 4}));
        assertEquals("", StringUtil.longArrayToString(new long[0]));
        assertNull(StringUtil.longArrayToString(null));

        // Runs of spaces and tabs collapse to one space, a leading space is dropped, and each word
        // gets a capital.
        assertEquals("Hello Big World", StringUtil.toCapWords("hello  big\tworld"));
        assertEquals("X", StringUtil.toCapWords(" x"));
        assertEquals("", StringUtil.toCapWords(""));
    }

    @Test
    public void assertionsThrowOnViolationAndMathParsesStrings() {
        assertEquals("v", Assertions.notNull("v"));
        assertThrows(IllegalStateException.class, () -> Assertions.notNull(null));
        assertThrows(IllegalStateException.class, () -> Assertions.isNull("v"));
        // Two nulls count as equal, so verifyNeq on them throws.
        Assertions.verifyEq((Object) null, null);
        assertThrows(IllegalStateException.class, () -> Assertions.verifyEq("a", (Object) "b"));
        assertThrows(IllegalStateException.class, () -> Assertions.verifyNeq(null, null));
        assertEquals(0, Assertions.inRange(0, 0, 5));
        // inRange excludes the upper bound: 0 passes for the range 0 to 5, but 5 does not.
        assertThrows(IllegalStateException.class, () -> Assertions.inRange(5, 0, 5));
        assertThrows(IllegalStateException.class, () -> Assertions.gt(1, 1));
        assertEquals(1, Assertions.gte(1, 1));
        assertThrows(IllegalStateException.class, () -> Assertions.verifyFalse(true));

        assertEquals(12, Function.Math.TO_INT.apply("12"));
        assertEquals(12L, Function.Math.TO_LONG.apply("12"));
        // TO_INT takes only strings; an Integer argument is refused.
        assertThrows(IllegalArgumentException.class, () -> Function.Math.TO_INT.apply(12));
        assertThrows(NumberFormatException.class, () -> Function.Math.TO_LONG.apply("x"));
    }

    @Test
    public void negativeDelayRunsAtOnceOnTheUiThread() {
        boolean[] ran = new boolean[1];
        // With a negative delay, and called here on the main thread, the runnable runs before
        // runOnUiThread returns, without idling the looper.
        ThreadUtil.runOnUiThread(() -> ran[0] = true, -1);
        assertTrue(ran[0]);
    }
}
