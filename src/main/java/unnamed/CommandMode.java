/*
 * A fixed set of three modes, each pairing a numeric code with a display label. VALUES lists them
 * in code order for fromCode, and equality follows the code alone.
 */
package unnamed;

public class CommandMode
{

	/**
	 * Variante: ausgestellt
	 */
	public static final CommandMode START = 
		new CommandMode(0, AppStrings.NotVisibleLabel);

	/**
	 * Variante: links
	 */
	public static final CommandMode CENTER = 
		new CommandMode(1, AppStrings.LeftLabel);

	/**
	 * Variante: rechts
	 */
	public static final CommandMode END = 
		new CommandMode(2, AppStrings.RightLabel);
	
	/**
	 * Alle Varianten
	 */
	public static final CommandMode[] VALUES = new CommandMode[]
	{
		START, CENTER, END
	};
	
	/**
	 * Code des Elements
	 */
	private int code;
	
	/**
	 * Bezeichnung des Elements
	 */
	private String label;

	/**
	 * An unknown code returns null, not a default.
	 */
	public static CommandMode fromCode(int code)
	{
		// Linear scan over VALUES. Codes 0 to 2 resolve and anything else falls through to null.
		for (CommandMode mode : CommandMode.VALUES) 
			if (mode.getCode() == code)
				return mode;
		
		return null;
	}
	
	/**
	 * Private, so START, CENTER and END are the only instances.
	 */
	private CommandMode(int code, String label) 
	{
		this.code = code;
		this.label = label;
	}

	public int getCode() 
	{
		return code;
	}

	@Override
	public String toString() 
	{
		// Returns the label rather than the code, so a mode prints as its display text.
		return label;
	}

	@Override
	public int hashCode() 
	{
		// Equality and hash use only code, so instances with equal codes match.
		return getCode();
	}

	@Override
	public boolean equals(Object o) 
	{
		return (o instanceof CommandMode && getCode() == ((CommandMode)o).getCode());
	}
	
}
