/*
 * Combines the StreamProvider and DataStreamSource contracts into one interface type, adding no
 * members of its own.
 */
package unnamed;

public interface CompositeCallback extends StreamProvider, DataStreamSource {}
