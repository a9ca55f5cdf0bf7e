/*
 * Looks up strings by key, with or without a fallback, and translates text.
 */
package unnamed;

public interface StringResolver {
    String resolveKey(String key);

    String resolveKeyWithDefault(String key, String defaultValue);

    String translate(String input);
}
