/*
 * Subtype of CompositeCallback that declares no members of its own.
 */
package unnamed;

public interface ViewListener extends CompositeCallback {
  
}
