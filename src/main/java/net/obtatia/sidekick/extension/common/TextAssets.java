/*
 * Loads named text snippets from the asset file text_assets.txt into a static map for lookup by
 * key. init must run before get returns anything; until then, or if the file is absent or
 * unreadable, every lookup gives null. In the file, a line starting with @ names a key, and the
 * non-empty lines after it form that key's text.
 */
package net.obtatia.sidekick.extension.common;

import android.content.Context;
import android.content.res.AssetManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Like Android's {@link android.content.res.Resources}, except for plain text.
 */
public class TextAssets
{
	private static final Map<String, String> sMap = new HashMap<>();

	public static void init(@NonNull Context context) {
		try {
			AssetManager assetManager = context.getAssets();
			List<String> assetList = Arrays.asList(assetManager.list(""));

			if (assetList.contains("text_assets.txt")) {
				InputStream inputStream = assetManager.open("text_assets.txt");
				BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
				String key = null;
				String text = null;
				String line;
				while ((line = br.readLine()) != null) {
					line = line.trim();
					// Lines are trimmed first, so an indented @ still starts a key, and blank
					// lines never add to a text.
					if (line.startsWith("@")) {
						// Put the previous.
						maybeAdd(key, text);
						// Start a new one.
						key = line.substring(1);
						text = null;
					}
					else if (!line.isEmpty()) {
						text = (text == null ? "" : (text + "\n")) + line;
					}
				}
				// Put the last one.
				maybeAdd(key, text);
				br.close();
			}
		} catch (IOException e) {
		}
	}

	private static void maybeAdd(@Nullable String key, @Nullable String value)
	{
		if (key != null && value != null) {
			// A repeated key replaces the earlier text, and a key with no lines is skipped.
			sMap.put(key, value);
		}
	}

	@Nullable
	public static String get(@NonNull String key) {
		return sMap.get(key);
	}
}
