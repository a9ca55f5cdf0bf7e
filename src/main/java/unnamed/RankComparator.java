/*
 * Orders FileEntry objects by modified, smaller first; equal values compare as 0.
 */
package unnamed;

final class RankComparator implements ObjectComparator {

  @Override
  public int compare(Object obj1, Object obj2) {
    FileEntry fe1 = (FileEntry) obj1;
    FileEntry fe2 = (FileEntry) obj2;
    return fe1.modified == fe2.modified ? 0 : (fe1.modified < fe2.modified ? -1 : 1);
  }
}
