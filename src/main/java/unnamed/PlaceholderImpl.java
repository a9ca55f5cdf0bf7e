/*
 * Empty Tagged implementation with no members of its own.
 */
package unnamed;

class PlaceholderImpl implements Tagged {
}
