/*
 * A one-argument function type, with two shared string parsers built on a helper that rejects
 * non-string input.
 */
package net.obtatia.sidekick.extension.common;

public interface Function<T, R> {
    R apply (T t);

    public static class Math {
        /**
         * Raw types: apply accepts any Object and throws IllegalArgumentException unless it is a
         * String, and Integer.parseInt may throw NumberFormatException, for example on "1.5".
         */
        public static final Function TO_INT = new StringToType<Integer>() {
            @Override
            protected Integer parse (String str) {
                return Integer.parseInt(str);
            }
        };

        public static final Function TO_LONG = new StringToType<Long>() {
            @Override
            protected Long parse (String str) {
                return Long.parseLong(str);
            }
        };

        private abstract static class StringToType<T> implements Function<Object, T> {
            @Override
            public T apply (Object o) {
                if (!(o instanceof String)) {
                    throw new IllegalArgumentException("Input must be a string");
                }
                return parse((String) o);
            }

            protected abstract T parse (String str);
        }
    }
}
