package unnamed;

public class LanguageSwitcher {
   /**
    * German needs no table load; other codes load a table class by upper-case code, falling back
    * to EN once and returning false if EN also fails.
    */
   public static boolean setLanguage(String var0) {
      boolean var1 = true;
      if (!AppStrings.LanguageCodeDe.equals(var0)) {
         String var2 = var0.toUpperCase();
         String var3 = "fendelor.lang.StringTableImpl_" + var2;

         try {
            System.currentTimeMillis();
            Class.forName(var3).newInstance();
         } catch (Exception var5) {
            Log2.writeError("switchLanguage failed \"" + var3 + "\"!", var5);
            if (!var2.equals("EN")) {
               var1 = setLanguage("EN");
            } else {
               var1 = false;
            }
         }
      } else {
         var1 = true;
      }

      return var1;
   }
}
