package unnamed;

import java.util.Comparator;

public class RangeSorter
  extends SortBase
{
  static final Comparator comparator = new HeightComparator();
  static RangeSorter instance = new RangeSorter();
  
  private RangeSorter() {}
  
  /**
   * Sorts from paramInt1 up to paramInt2, so ranges with fewer than two elements are skipped. The
   * lock is needed because all callers share one sorter instance.
   */
  public static void sortRange(TileNode[] paramArrayOfInputEvent, int paramInt1, int paramInt2)
  {
    if (paramInt2 - paramInt1 >= 2)
    {
      RangeSorter localRangeSorter = instance;
      synchronized (localRangeSorter)
      {
        instance.sort(paramArrayOfInputEvent, comparator, paramInt1, paramInt2);
      }
    }
  }
}
