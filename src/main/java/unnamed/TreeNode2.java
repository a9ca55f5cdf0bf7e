package unnamed;

public class TreeNode2
{
	public Object value;
	public TreeNode2 root;
	public TreeNode2 firstChild, secondChild, thirdChild, fourthChild;
	int depth;
	int index = 0;

	/** Return the value of the root of this tree level. */
	public Object getRootValue()
	{
		// Throws NullPointerException when root is unset.
		return root.value;
	}

	/** Returns the value of the child with the specified index. Will return
	 * null if there is no such child. 
	 */
	public Object getChildValue(int index)
	{
		Object value = null;
		switch (index)
		{
		// Index 0 maps to secondChild and index 1 to firstChild; indexes outside 0 to 3 return
		// null.
		case 0:
			if (secondChild != null)
				value = secondChild.value;
			break;
		case 1:
			if (firstChild != null)
				value = firstChild.value;
			break;
		case 2:
			if (thirdChild != null)
				value = thirdChild.value;
			break;
		case 3:
			if (fourthChild != null)
				value = fourthChild.value;
		}

		return value;
	}
}
