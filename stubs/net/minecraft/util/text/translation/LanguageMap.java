// Stand-in for the game's language table, filled from the lang files the game loaded.
package net.minecraft.util.text.translation;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class LanguageMap {
    private static final Map<String, String> TRANSLATIONS = new HashMap<>();

    /** Reads key=value lines; lines starting with # are comments. */
    public static void inject(InputStream in) throws IOException {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                int eq = line.indexOf('=');
                if (!line.startsWith("#") && eq > 0) TRANSLATIONS.put(line.substring(0, eq), line.substring(eq + 1));
            }
        }
    }

    /** The key itself when no lang file has it. */
    public static String translateKey(String key) {
        return TRANSLATIONS.getOrDefault(key, key);
    }
}
