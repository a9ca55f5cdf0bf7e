/*
 * Titled URL entry with a selection flag; its key is the title and its label is always null.
 */
package unnamed;

class NamedEntry implements Labeled
{
	int version;
	public String title;
	public String url;
	public boolean selected;

	public NamedEntry(String title2, String url2, boolean selected2)
	{
		title = title2;
		url = url2;
		selected = selected2;
	}

	public String getKey()
	{
		return title;
	}

	public String getLabel()
	{
		return null;
	}
}
