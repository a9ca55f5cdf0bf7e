/*
 * Hash key of four shorts, compared field by field.
 */
package unnamed;

/** A hash key made of four short values. */
class PackedKey extends NodeItem {

  short left, top, right, bottom;

  @Override
  public boolean equals(Object obj) {
    PackedKey other = (PackedKey) obj;
    return this.left == other.left && this.right == other.right
      && this.top == other.top && this.bottom == other.bottom;
  }

  @Override
  public int hashCode() {
    // One short fills the high half and the other the low half; a negative low short sign-extends
    // and sets the high bits as well.
    int x = this.left << 16 | this.right;
    int y = this.top << 16 | this.bottom;
    return (x ^ y) * 31 + 7;
  }
}
