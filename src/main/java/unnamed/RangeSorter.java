package unnamed;

import java.util.Comparator;

public class RangeSorter
  extends SortBase
{
  static final Comparator comparator = new HeightComparator();
  static RangeSorter instance = new RangeSorter();
  
  private RangeSorter() {}
  
  /**
   * Sorts from lo up to hi, so ranges with fewer than two elements are skipped. The
   * lock is needed because all callers share one sorter instance.
   */
  public static void sortRange(TileNode[] nodes, int lo, int hi)
  {
    if (hi - lo >= 2)
    {
      RangeSorter sorter = instance;
      synchronized (sorter)
      {
        instance.sort(nodes, comparator, lo, hi);
      }
    }
  }
}
