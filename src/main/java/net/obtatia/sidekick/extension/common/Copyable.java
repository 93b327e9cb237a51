/*
 * Lets an object return a copy of itself, as ArrayUtil.deepCopy needs for each element.
 */
package net.obtatia.sidekick.extension.common;

public interface Copyable<T> {
    T copy ();
}
