/*
 * Saves a FieldGroup's selection as its item string ("" if none) and restores it by lookup,
 * ignoring indices outside the list.
 */
package unnamed;

class ListCellAdapter implements StringCodec 
{
	@Override
	public String encode(Object o) 
	{
		FieldGroup l = (FieldGroup) o;
		int selected = l.getSelectedIndex();
		return selected >= 0 ? l.getString(selected) : "";
	}

	@Override
	public void store(Object o, String index) 
	{
		FieldGroup l = (FieldGroup) o;
		int selected = ListStateStore.indexOfItem(l, index);
		if (selected >= 0 && selected < l.size())
			l.setSelectedIndex(selected, true);
	}
}
