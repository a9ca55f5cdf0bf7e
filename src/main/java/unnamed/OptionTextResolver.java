/*
 * Turns text like "o3" into the label of registry entry 3; any other text, or a missing entry,
 * comes back as "?text?".
 */
package unnamed;

class OptionTextResolver extends StringUtil {
  final Registry source;
  OptionTextResolver(Registry source) {
    this.source= source;
  }

  @Override
  public String resolve(String text) {
    if(text.startsWith("o")){
      int idx=Integer.valueOf(text.substring(1)).intValue();
      ListEntry optValue=source.getEntry(idx);
      if (optValue != null)
        return optValue.getLabel();
    }
    return "?" + text + "?";
  }
}
