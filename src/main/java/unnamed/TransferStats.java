/*
 * Holds transfer progress in tenths of a percent and speed in KB/s as text; 455 becomes 45.5%.
 */
package unnamed;

public class TransferStats
{
	public int percentTenths;
	public int kbPerSecond;

	public String formatKbps()
	{
		return kbPerSecond + "KB/s";
	}

	public String formatPercent()
	{
		String s = String.valueOf(percentTenths / 10.0).replace(',', '.');
		if (s.indexOf('.') < 0)
			s = s + ".0";
		return s + "%";
	}
}
