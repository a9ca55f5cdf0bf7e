/*
 * Concrete RecordingScreen subclass that adds no members of its own.
 */
package unnamed;

public class DefaultContainer extends RecordingScreen
{
}
