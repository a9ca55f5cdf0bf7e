/*
 * Ways an image can be placed, with or without a box.
 */
package unnamed;

public enum ImageFitMode {
    Box,
    NoBox,
    NoBoxCenter,
    NoBoxScaleFill
}
