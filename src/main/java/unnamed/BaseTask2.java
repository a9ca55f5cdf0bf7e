/*
 * Abstract base for tasks that read input through process and then expose values from an optional
 * DbfReader parser; while parser is unset, getValue returns "-1" and the other getters return
 * null.
 */
package unnamed;

public abstract class BaseTask2 
{
	public DbfReader parser;
	public NumberedEntry context;

	protected BaseTask2(NumberedEntry ref)
	{
		context = ref;
	}
	
	public abstract void process(BinaryReader in, Interpolator2 interp);

	public String getValue()
	{
		String res = "-1";
		
		if (parser != null)
		{
			res = parser.getValue(0);
		}
		
		return res;
	}

	public String getValueOf(String name)
	{
		String res = null;
		
		if (parser != null)
		{
			res = parser.dump(name);
		}
		
		return res;
	}
	
	public String getValueByName(String name) throws Exception
	{
		String res = null;
		
		if (parser != null)
		{
			int index = parser.requireFieldIndex(name);
			res = parser.getValue(index);
		}
		
		return res;
	}
}
