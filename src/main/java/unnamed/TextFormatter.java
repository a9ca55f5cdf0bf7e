/*
 * Interface giving a first and a second string for a model index and command.
 */
package unnamed;

/**
 * Custom text formatting.
 */
public interface TextFormatter {
    String formatFirst(int modelIndex, int forCommand);

    String formatSecond(int modelIndex, int forCommand);
}
