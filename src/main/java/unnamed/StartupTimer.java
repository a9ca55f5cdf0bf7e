/*
 * Sets the language from the platform's language code on construction.
 */
package unnamed;

public class StartupTimer
{
	public StartupTimer()
	{
		long t0 = System.currentTimeMillis();
		// Sprache
		LanguageSwitcher.setLanguage(AppPlatform.instance.getLanguageCode());
		long t1 = System.currentTimeMillis() - t0;
	}
}
