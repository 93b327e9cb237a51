/*
 * Runtime checks that throw IllegalStateException with the offending and expected values when a
 * condition fails. The int and long comparison helpers return the checked value, so a check can
 * wrap an expression inline. They route through verifyEq(boolean, boolean), which makes their
 * message read "value = false, expected = true".
 */
package net.obtatia.sidekick.extension.common;

public class Assertions {
    /**
     * Returns the value itself, so a non-null check can wrap an assignment.
     */
    public static final <T> T notNull (T value) {
        if (value == null) {
            throw new IllegalStateException("value = null, expected = <not null>");
        }
        return value;
    }

    /**
     * Returns true on success, which lets the call sit inside a boolean expression.
     */
    public static final boolean isNull (Object value) {
        if (value != null) {
            throw new IllegalStateException("value = " + value + ", expected = null");
        }
        return true;
    }

    public static final void verifyEq (byte value, byte expected) {
        if (value != expected) {
            throw new IllegalStateException("value = " + value + ", expected = " + expected);
        }
    }

    public static final void verifyEq (boolean value, boolean expected) {
        if (value != expected) {
            throw new IllegalStateException("value = " + value + ", expected = " + expected);
        }
    }

    public static final void verifyEq (int value, int expected) {
        if (value != expected) {
            throw new IllegalStateException("value = " + value + ", expected = " + expected);
        }
    }

    public static final void verifyEq (Object value, Object expected) {
        // Null-safe equality: two nulls match; otherwise value.equals(expected) decides.
        if (!(value == null ? expected == null : value.equals(expected))) {
            throw new IllegalStateException("value = " + value + ", expected = " + expected);
        }
    }

    /**
     * Throws when the two are equal, by the same null-safe rule as verifyEq.
     */
    public static final void verifyNeq (Object value, Object expected) {
        if (value == null ? expected == null : value.equals(expected)) {
            throw new IllegalStateException("value = " + value + ", expected = NOT " + expected);
        }
    }

    /**
     * Returns value unchanged when the check passes; for example, gt(3, 0) returns 3 and gt(0, 0)
     * throws.
     */
    public static final int eq (int value, int expected) {
        verifyEq(value == expected, true);
        return value;
    }

    public static final int neq (int value, int notExpected) {
        verifyEq(value != notExpected, true);
        return value;
    }

    public static final int gt (int value, int expected) {
        verifyEq(value > expected, true);
        return value;
    }

    public static final int gte (int value, int expected) {
        verifyEq(value >= expected, true);
        return value;
    }

    public static final int lt (int value, int expected) {
        verifyEq(value < expected, true);
        return value;
    }

    public static final int lte (int value, int expected) {
        verifyEq(value <= expected, true);
        return value;
    }

    /**
     * Half-open range: min is allowed and max is not, so inRange(4, 0, 5) returns 4 and inRange(5,
     * 0, 5) throws.
     */
    public static final int inRange (int value, int min, int max) {
        verifyEq(value >= min && value < max, true);
        return value;
    }

    public static final long inRange (long value, long min, long max) {
        verifyEq(value >= min && value < max, true);
        return value;
    }

    public static final void verifyTrue (boolean value) {
        verifyEq(value, true);
    }

    public static final void verifyFalse (boolean value) {
        verifyEq(value, false);
    }
}
