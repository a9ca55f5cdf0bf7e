/*
 * Describes one setting: its kind, style, flags, name and description, plus an optional string
 * check used by matches. The constructors chain down to the full one. That constructor derives
 * computedFlags from the device's touch and keypad abilities and gives style 3 a RangeValidator
 * when no check is passed.
 */
package unnamed;

/** @noinspection UnusedDeclaration*/
public class DescriptorInfo {
   public static final StringMatcher NO_MATCHER = null;
   /** Colour settings: a palette index or a "#aarrggbb" value, as ColorPalette.getColor reads them. */
   public static final StringMatcher COLOR_PALETTE = new StringMatcher() {
      public boolean matches(String value) {
         try {
            if (value.startsWith("#")) {
               ColorLabel.parseColor(value);
               return true;
            }
            return Integer.parseInt(value) >= 0;
         } catch (RuntimeException e) {
            return false;
         }
      }
   };
   public static final DescriptorInfo DEFAULT = new DescriptorInfo(0, 1, 4, "", "");
   public static int[] ids = new int[0];
   public static MenuEntry[] entries = new MenuEntry[0];
   private static RangeValidator rangeValidator = new RangeValidator();
   public int kind;
   public int style;
   public int computedFlags;
   public String name;
   public String description;
   StringMatcher matcher;
   StringCallback3 touchable;

   /**
    * Empties the shared ids and entries arrays.
    */
   public static void reset() {
      ids = new int[0];
      entries = new MenuEntry[0];
   }

   public DescriptorInfo(int kind, int style, int flags, String description, String name, StringMatcher matcher, StringCallback3 touchable) {
      this.kind = kind;
      this.style = style;
      int extraFlag = 0;
      // 224 is 32|64|128. If any of these is set, 1 is added when the device has touch and 32 is
      // clear, or has a keypad and 64 is clear. So flags 128 on a touch device give 129, while the
      // default 4 stays 4.
      if ((flags & 224) != 0) {
         if (AppPlatform.instance.hasTouch() && (flags & 32) == 0) {
            extraFlag = 1;
         }

         if (AppPlatform.instance.hasKeypad() && (flags & 64) == 0) {
            extraFlag = 1;
         }
      }

      this.computedFlags = extraFlag | flags;
      this.name = name;
      this.description = description;
      this.matcher = matcher;
      if (this.matcher == null && this.style == 3) {
         this.matcher = rangeValidator;
      }

      int currentStyle = this.style;
      this.touchable = touchable;
   }

   public DescriptorInfo(int kind, int style, int flags, String description, String name, StringMatcher matcher) {
      this(kind, style, flags, description, name, matcher, (StringCallback3)null);
   }

   public DescriptorInfo(int kind, int style, int flags, String description, String name) {
      this(kind, style, flags, description, name, (StringMatcher)null);
   }

   public DescriptorInfo() {
      this(0, 1, 4, "", "");
   }

   public StringMatcher getOwner() {
      return this.matcher;
   }

   /**
    * A descriptor with no check accepts any text.
    */
   public boolean matches(String text) {
      return this.matcher == null || this.matcher.matches(text);
   }
}
