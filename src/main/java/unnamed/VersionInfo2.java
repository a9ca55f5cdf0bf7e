/*
 * Parses a dotted version string into a combined master number and a bugfix number, and compares
 * versions by them.
 */
package unnamed;

public class VersionInfo2 {
  public int masterUpdate;
  public int bugfixUpdate;

  public VersionInfo2(String pVersion) {
    parseVersion(pVersion);
    return;
  }

  private void parseVersion(String pVersion) {
    if (pVersion != null) {
      // Null or short input leaves the fields at 0, and a non-numeric part throws
      // NumberFormatException.
      String[] items = StringUtil.split(pVersion, '.', 4);
      if (items.length >= 2) {
        // Major and minor combine as major * 10 + minor, so "2.3.7" gives master 23 and bugfix 7.
        masterUpdate = Integer.valueOf(items[0]).intValue() * 10
            + Integer.valueOf(items[1]).intValue();
      }
      if (items.length >= 3) {
        bugfixUpdate = Integer.valueOf(items[2]).intValue();
      }
    }
    return;
  }

  public boolean hasDifferentMaster(VersionInfo2 b) {
    return (this.masterUpdate != b.masterUpdate);
  }

  /**
   * Versions differ when either number differs.
   */
  public boolean isDifferentFrom(VersionInfo2 b) {
    return ((this.bugfixUpdate != b.bugfixUpdate) || hasDifferentMaster(b));
  }

  @Override
  public String toString(){
    return "master update: " +  this.masterUpdate + " bugfix update:" + this.bugfixUpdate;
  }
}
