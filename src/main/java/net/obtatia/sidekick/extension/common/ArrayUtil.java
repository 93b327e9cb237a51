/*
 * Static array helpers for parsing and joining delimited integer lists, copying arrays, mapping
 * and filtering through Function, and joining arrays while keeping a runtime element type. The
 * concat overloads all end in the three-argument form, which checks the target length and then
 * fills it in order.
 */
package net.obtatia.sidekick.extension.common;

import android.text.TextUtils;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

public class ArrayUtil {
    private ArrayUtil () {}

    /**
     * Blank or whitespace-only input gives an empty array. Otherwise only the outer whitespace is
     * trimmed, and the delimiter is a regular expression, so " 1,2 " with "," yields {1, 2}, while
     * "1, 2" throws NumberFormatException on " 2".
     */
    public static int[] split (String delimiter, String strValues) {
        if (TextUtils.isEmpty(strValues) || strValues.trim().isEmpty()) {
            return new int[0];
        }

        String[] tempValues = strValues.trim().split(delimiter);
        int[] intValues = new int[tempValues.length];
        for (int i = 0; i < tempValues.length; i++) {
            intValues[i] = Integer.parseInt(tempValues[i]);
        }
        return intValues;
    }

    public static String join(String separator, int[] values) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                stringBuilder.append(separator);
            }
            stringBuilder.append(values[i]);
        }
        return stringBuilder.toString();
    }

    public static byte[] deepCopy (byte[] bytes) {
        if (bytes == null) {
            return null;
        }

        byte[] result = new byte[bytes.length];
        System.arraycopy(bytes, 0, result, 0, bytes.length);
        return result;
    }

    /**
     * Null input yields an empty result. zeroArray follows List.toArray, so an array long enough
     * for the result is filled and returned; otherwise a new array of its type is made.
     */
    public static <T, R> R[] transform (T[] array, Function<T, R> transformer, R[] zeroArray) {
        List<R> result = new ArrayList<>();
        if (array != null) {
            for (T t : array) {
                result.add(transformer.apply(t));
            }
        }
        return result.toArray(zeroArray);
    }

    public static <T> T[] filter (T[] array, Function<T, Boolean> predicate, T[] zeroArray) {
        List<T> result = new ArrayList<>();
        if (array != null) {
            for (T t : array) {
                if (predicate.apply(t)) {
                    result.add(t);
                }
            }
        }
        return result.toArray(zeroArray);
    }

    /**
     * The result's element type is first's runtime class, so concat("a", "b") gives a String[] of
     * length 2. A null first throws NullPointerException.
     */
    public static <T> T[] concat (T first, T... array) {
        Class<?> type = first.getClass();

        T[] newArray0 = (T[]) Array.newInstance(type, 1);
        newArray0[0] = first;

        T[] newArray1 = (T[]) Array.newInstance(type, array.length + 1);
        return concat(newArray0, array, newArray1);
    }

    public static <T> T[] concat (T[] array0, T[] array1) {
        Class<?> type = array0.getClass().getComponentType();
        T[] zeroArray = (T[]) Array.newInstance(type, array0.length + array1.length);
        return concat(array0, array1, zeroArray);
    }

    public static <T> T[] concat (T[] array0, T[] array1, T[] zeroArray) {
        // The target must be exactly as long as both inputs together, else IllegalStateException.
        // array0's elements go first, then array1's.
        Assertions.verifyEq(array0.length + array1.length, zeroArray.length);

        int i = 0;
        for (int i0 = 0; i0 < array0.length; i0++, i++) {
            zeroArray[i] = array0[i0];
        }

        for (int i1 = 0; i1 < array1.length; i1++, i++) {
            zeroArray[i] = array1[i1];
        }
        return zeroArray;
    }

    public static int compare (long a, long b) {
        return a < b ? -1 : a == b ? 0 : 1;
    }

    /**
     * A new array of the same runtime type, holding each element's copy.
     */
    public static <T extends Copyable<T>> T[] deepCopy (T[] array) {
        // copy() runs on each element, so a null element throws NullPointerException.
        T[] result = (T[]) Array.newInstance(array.getClass().getComponentType(), array.length);
        for (int i = 0; i < array.length; i++) {
            result[i] = array[i].copy();
        }
        return result;
    }
}
