package unnamed;

/**
 * Erkennung deutscher Umlaute
 */
public class UmlautChecker
{
	/**
	 * Ist dies ein deutsches Sonderzeichen (Umlaut oder Eszett)?
	 * 
	 * @param c Zeichen
	 * 
	 * @return false=kein Umlaut, true=ein Umlaut
	 */
	public static boolean isGermanLetter(char c)
	{
		/* pruefen */
		switch (c)
		{
			// Covers exactly the seven Latin-1 code points for upper and lower umlauts plus sharp
			// s; all other characters return false.
			case '\u00c4':
			case '\u00d6':
			case '\u00dc':
			case '\u00df':
			case '\u00e4':
			case '\u00f6':
			case '\u00fc':
				return true;

			default:
				return false;
		}
	}
}
