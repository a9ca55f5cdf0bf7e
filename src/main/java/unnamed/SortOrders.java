/*
 * Defines name and date sort orders and cycles between them; getAll builds a new array on each
 * call.
 */
package unnamed;

public class SortOrders {
	public final static SortOrder BY_NAME = new SortOrder("#OrderByName", AppStrings.SortByNameLabel, new ToStringComparator());
	public final static SortOrder BY_DATE = new SortOrder("#OrderByDate", AppStrings.SortByDateLabel, new RankComparator());
	public static SortOrder[] getAll() { return new SortOrder[]{ BY_NAME, BY_DATE }; }

	public static SortOrder forName(String name) throws Exception {
		return SortOrder.fromSerialized(getAll(), name);
	}

	/**
	 * Matches by mode id; the last order or an unmatched one wraps to the first, so BY_DATE gives
	 * BY_NAME.
	 */
	public static SortOrder next(SortOrder o) {
		SortOrder[] all = getAll();
		int startIdx = 0;
		for(int idx=startIdx; idx < all.length; idx++) {
			if(all[idx].getModeId().equals(o.getModeId())) {
				startIdx = idx + 1;
				break;
			}
		}
		if(startIdx >= all.length) startIdx = 0;
		return all[startIdx];
	}

}
