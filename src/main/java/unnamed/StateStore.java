/*
 * Persists the state of form items as one string in the property store: each item is encoded by a
 * codec chosen from its type, and the parts are joined with '@'. Loading splits the string and
 * hands each part back to the item at the same index.
 */
package unnamed;

public class StateStore
{
	/** Loads the stored state of the given items from the property with the given key. */
	public static void loadState2(String formatName2, Object[] items)
	{
		try
		{
			PropertyStore provider = PropertyStore.getInstance();
			String s = provider.getString(formatName2);

			// Only deserialize if we actually have some data
			if (s != null && s.length() > 0)
				deserialize(items, s);
		}
		catch (Exception wex)
		{
			// Any failure, including an unsupported item type, is logged rather than thrown.
			Log2.writeError("#loadState(" + formatName2 + ")", wex);
		}
	}

	/** Stores the state of the given items under the given key.
	 */
	public static void storeState2(String key, Object[] items)
	{
		try
		{
			String s = serialize(items);
			PropertyStore provider = PropertyStore.getInstance();
			provider.setString(key, s);
		}
		catch (Exception wex)
		{
			Log2.writeError("#storeState(" + key + ")", wex);
		}
	}

	public static String serialize(Object[] items)
	{
		StringBuffer sb = new StringBuffer();
		// For example, two items encoding to 'a' and 'b' give 'a@b'.
		for (int i = 0; i < items.length; i++)
		{
			if (sb.length() > 0)
				sb.append('@');

			StringCodec stateManager = createStateManager(items[i]);
			sb.append(stateManager.encode(items[i]));
		}

		return sb.toString();
	}

	public static void deserialize(Object[] items, String s)
	{
		// Tokens beyond the item count are skipped; when there are fewer tokens, the later items
		// are left unchanged.
		String[] tokens = StringUtil.split(s, '@', items.length);
		for (int i = 0; i < tokens.length; i++)
		{
			if (i < items.length)
			{
				StringCodec stateManager = createStateManager(items[i]);
				stateManager.store(items[i], tokens[i]);
			}
		}
	}

	private static StringCodec createStateManager(Object item)
	{
		StringCodec stateManager;
		// Only FieldGroup and LabeledEditField are supported; other types throw, and the load and
		// store wrappers log it.
		if (item instanceof FieldGroup)
			stateManager = new ListCellAdapter();
		else if (item instanceof LabeledEditField)
			stateManager = new EditFieldTextAccessor();
		else
			throw new RuntimeException("#Could not create IItemStateManager for \"" + item.getClass().getName() + "\"!");

		return stateManager;
	}
}
