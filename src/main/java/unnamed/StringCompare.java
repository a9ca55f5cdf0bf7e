/*
 * Case-insensitive string ordering through uppercase copies in the default locale; null arguments
 * throw. compareWithPrefix returns 0 when s1 starts with the prefix, e.g. ("Berlin", "ber").
 */
package unnamed;

public class StringCompare 
{
	public static int compareUpper(String s1, String s2)
	{
		return toUpper(s1).compareTo(toUpper(s2));
	}

	public static int compareWithPrefix(String s1, String prefix)
	{
		prefix = toUpper(prefix);
		if (toUpper(s1).regionMatches(true, 0, prefix, 0, prefix.length()))
			return 0;
		return compareUpper(s1, prefix);
	}

	public static String toUpper(String source)
	{
		return source.toUpperCase();
	}
}
