/*
 * Five font choices: default, default bold, monospace, sans-serif and serif.
 */
package unnamed;

public enum FontType {DEFAULT, DEFAULT_BOLD, MONOSPACE, SANS_SERIF, SERIF}
