/*
 * Fixed set of four integer-coded constants; fromInt maps a code to its shared instance.
 */
package unnamed;

public class DataSource
{
	public int value;
	
	private DataSource(int val)
	{
		value = val;
	}

	public static final DataSource NONE =   new DataSource(0);
	public static final DataSource FIRST =   new DataSource(1);
	public static final DataSource SECOND =   new DataSource(2);
	public static final DataSource THIRD =   new DataSource(3);
	
	/**
	 * Returns the shared constants, so == comparison works; any other code, e.g. 4, throws
	 * RuntimeException.
	 */
	public static DataSource fromInt(int dataSource) {
		switch (dataSource) {
			case 0:
				return NONE;
			case 1:
				return FIRST;
			case 2:
				return SECOND;
			case 3:
				return THIRD;
			default:
				throw new RuntimeException("Unknown DataSource \"" + dataSource + "\"!");
		}
	}	
}
