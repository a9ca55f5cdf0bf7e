/*
 * LocationEntry whose title joins a type tag, the location text and the name with ';', and whose
 * equality and hash depend only on the name.
 */
package unnamed;

public class LastLocationEntry extends LocationEntry
{
	public LastLocationEntry(String name, GeoPoint2 privatePos)
	{
		super(name, privatePos);
	}

	@Override
	public String getTitle()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("LastLocationEntry;");
		sb.append( location.toText(3) ).append(";");
		sb.append( name );

		return sb.toString();
	}

	/**
	 * Matches any LocationEntry with an equal name, whatever its location; hashCode also uses only
	 * the name, so equal entries hash alike.
	 */
	@Override
	public boolean equals(Object o)
	{
		boolean result = false;
		if (o instanceof LocationEntry)
		{
			LocationEntry other = (LocationEntry) o;
			if ( this.name.equals(other.name) )
				result = true;
		}
		return result;
	}

	@Override
	public int hashCode()
	{
		return name != null ? name.hashCode() : 1;
	}
}
