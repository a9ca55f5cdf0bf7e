/*
 * Names one of three sign choices: POSITIVE, NEGATIVE, EXCLUDE.
 */
package unnamed;

public enum SignMode {
    POSITIVE,
    NEGATIVE,
    EXCLUDE
}
