package unnamed;

public class LabelAlign
{

	/**
	 * Variante: ausgestellt
	 */
	public static final LabelAlign START = 
		new LabelAlign(0, AppStrings.NotVisibleLabel);

	/**
	 * Variante: links
	 */
	public static final LabelAlign CENTER = 
		new LabelAlign(1, AppStrings.LeftLabel);

	/**
	 * Variante: rechts
	 */
	public static final LabelAlign END = 
		new LabelAlign(2, AppStrings.RightLabel);
	
	/**
	 * Alle Varianten
	 */
	public static final LabelAlign[] VALUES = new LabelAlign[]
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
	public static LabelAlign fromCode(int code)
	{
		for (LabelAlign mode : LabelAlign.VALUES) 
			if (mode.getCode() == code)
				return mode;
		
		return null;
	}
	
	private LabelAlign(int code, String label) 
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
		return (o instanceof LabelAlign && getCode() == ((LabelAlign)o).getCode());
	}
	
}
