package unnamed;

/**
 * Loads a value by reading its stored string, by key or by index, and turning it into the
 * requested type with EnumUtil.fromString.
 */
class ExpressionValueResolver implements ObjectLoader {
   ExpressionValueResolver() {
   }

   @Override
   public Object loadObjectByName(ObjectSerializer3 serializer, KeyValueWriter source, String key, Class type) {
      String value = source.getValue(key);
      return EnumUtil.fromString(type, value);
   }

   @Override
   public Object loadObject(ObjectSerializer3 serializer, IntSource source, int index, Class type) {
      return EnumUtil.fromString(type, source.getValue(index));
   }
}
