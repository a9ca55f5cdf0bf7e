package unnamed;

/**
 * Marker annotation with no members: ObjectSerializer3 leaves fields carrying it out.
 */
@java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME)
public @interface NotSerialized {
}
