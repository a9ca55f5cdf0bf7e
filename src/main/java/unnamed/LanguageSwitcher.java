/*
 * Loads a language's string table class by reflection from the upper-cased code, falling back to
 * EN when loading fails; a code equal to LanguageCodeDe returns true without loading anything.
 */
package unnamed;

public class LanguageSwitcher {
   public static boolean setLanguage(String code) {
      boolean ok = true;
      if (!AppStrings.LanguageCodeDe.equals(code)) {
         String upperCode = code.toUpperCase();
         String className = "fendelor.lang.StringTableImpl_" + upperCode;

         try {
            System.currentTimeMillis();
            Class.forName(className).newInstance();
         } catch (Exception e) {
            Log2.writeError("switchLanguage failed \"" + className + "\"!", e);
            // EN is retried at most once, because a failing EN load returns false instead of
            // recursing again.
            if (!upperCode.equals("EN")) {
               ok = setLanguage("EN");
            } else {
               ok = false;
            }
         }
      } else {
         ok = true;
      }

      return ok;
   }
}
