package net.obtatia.sidekick.extension.common;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Collection;

/**
 * Static string helpers for hashing, joining, parsing, null/empty handling and capitalization.
 */
public class StringUtil {
	public static String md5(String... strings)
	{
		// Sorting makes the hash independent of argument order, so md5("b", "a") equals md5("a",
		// "b"); it also reorders the caller's array in place.
		Arrays.sort(strings);
		// Joins with no separator, so ("ab", "c") and ("a", "bc") produce the same hash.
		return md5(join("", strings));
	}

	/**
	 * Compute and return the MD5 checksum of an input string.
	 * @param input the string to hash.
	 * @return the MD5 checksum of the input.
	 */
	@Nullable
	public static String md5(@NonNull String input) {
		String md5 = null;
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			// getBytes() uses the platform default charset, so non-ASCII input hashes according to
			// that charset.
			digest.update(input.getBytes());
			byte messageDigest[] = digest.digest();

			// Create Hex String
			StringBuilder hexString = new StringBuilder();
			for (byte b: messageDigest) {
				// Masking with 0xFF stops negative bytes from sign-extending; without it -1 would
				// print as "ffffffff" instead of "ff".
				String h = Integer.toHexString(0xFF & b);
				// Pads each byte to two hex digits, so a 16-byte digest always gives 32
				// characters.
				while (h.length() < 2) {
					h = "0" + h;
				}
				hexString.append(h);
			}
			md5 = hexString.toString();
		} catch (NoSuchAlgorithmException e) {
			// MD5 unavailable; null is returned.
		}
		return md5;
	}

	/**
	 * Joins objects converted by stringify. An empty collection gives "", and a delimiter goes
	 * only between elements.
	 */
	public static <T> String join(@NonNull CharSequence delimiter, @NonNull Function<T, String> stringify,
	                              @NonNull Collection<T> objects)
	{
		StringBuilder sb = new StringBuilder();
		int index = 0;
		for (T object : objects) {
			// The index is taken before incrementing, so only the first element gets no leading
			// delimiter.
			if (index++ > 0) {
				sb.append(delimiter);
			}
			sb.append(stringify.apply(object));
		}
		return sb.toString();
	}

	public static <T> String join(@NonNull CharSequence delimiter, @NonNull Function<T, String> stringify,
	                              @NonNull T... objects)
	{
		return join(delimiter, stringify, Arrays.asList(objects));
	}

	public static String join(@NonNull CharSequence delimiter, @NonNull CharSequence... charSequences) {
		StringBuilder sb = new StringBuilder();
		int index = 0;
		for (CharSequence charSequence : charSequences) {
			if (index++ > 0) {
				sb.append(delimiter);
			}
			sb.append(charSequence);
		}
		return sb.toString();
	}

	public static String join(@NonNull CharSequence delimiter, @NonNull Collection<?> others)
	{
		StringBuilder sb = new StringBuilder();
		int index = 0;
		for (Object object : others)
		{
			if (index++ > 0) {
				sb.append(delimiter);
			}
			// Each element is appended through its string value, so a null element appears as
			// "null".
			sb.append(object);
		}
		return sb.toString();
	}

	/**
	 * Repeats one sequence count times: ("?", ",", 3) gives "?,?,?". A count of zero or less gives
	 * "".
	 */
	public static String join(@NonNull CharSequence delimiter, @NonNull CharSequence others, int count) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < count; i++) {
			if (i > 0) {
				sb.append(delimiter);
			}
			sb.append(others);
		}
		return sb.toString();
	}

	/**
	 * This helper method converts a String of comma separated "long" chunks
	 * and converts it to a primitive "long" array.
	 *
	 * @param arrayString input string
	 * @return the parsed string in primative "long" array
	 */
	public static long[] stringToLongArray(String arrayString) {
		if (isEmptyOrNull(arrayString)) {
			return new long[0];
		}
		// Chunks are not trimmed, so "1, 2" fails in parseLong because of the space. A trailing
		// comma adds no chunk, since split drops trailing empty strings.
		String[] chunks = arrayString.split(",");
		long[] longarr = new long[chunks.length];
		for (int i = 0; i < chunks.length; i++) {
			longarr[i] = Long.parseLong(chunks[i]);
		}
		return longarr;
	}

	/**
	 * This helper method converts a long array into a string
	 *
	 * @param longArray the long array to be converted
	 * @return the converted comma separate string
	 */
	public static String longArrayToString(long[] longArray) {
		// Null maps to null, while an empty array maps to "". The two cases stay distinct, and the
		// inverse method turns both back into an empty array.
		if (longArray == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < longArray.length; i++) {
			if (i > 0) {
				sb.append(",");
			}
			sb.append(Long.toString(longArray[i]));
		}
		return sb.toString();
	}

	public static boolean isEmptyOrNull(CharSequence str) {
		return str == null || str.length() == 0;
	}

	@NonNull
	public static String getNotEmptyOrNull(String str) {
		return getNotEmptyOrNull(str, "");
	}

	@Nullable
	public static String getNotEmptyOrNull(@Nullable String str, @Nullable String replacement) {
		return isEmptyOrNull(str) ? replacement : str;
	}

	@Nullable
	public static String trimOrNull(@Nullable String str) {
		return str == null ? null : str.trim();
	}

	public static boolean equals(@Nullable String str, @Nullable String other) {
		return str == null ? other == null : str.equals(other);
	}

	public static String toCapWords(String str) {
		// Leading whitespace or an empty input gives an empty word, which is skipped.
		String[] words = str.split("[\\s]+");
		StringBuilder sb = new StringBuilder();
		int index = 0;
		for (String word : words)
		{
			if (word.isEmpty()) continue;
			sb.append(index++ > 0 ? " " : "").append(Character.toUpperCase(word.charAt(0)))
			  .append(word.substring(1));
		}
		return sb.toString();
	}
}
