/*
 * Converts enum constants to and from their toString text, and to their declaration index, by
 * scanning getEnumConstants in order; a lookup that finds nothing throws.
 */
package unnamed;

import lombok.SneakyThrows;

public class EnumUtil
{
	public static String toString(Class enumClass, Object value)
	{
		return value.toString();
	}

	@SneakyThrows
	public static Object fromString(Class enumClass, String value)
	{
		Object[] consts = enumClass.getEnumConstants();
		for (int i = 0; i < consts.length; i++)
		{
			// The first constant whose text matches wins, so duplicate toString values resolve to
			// the earliest constant.
			if (consts[i].toString().equals(value))
				return consts[i];
		}
		// @SneakyThrows lets this checked Exception escape without a throws clause.
		throw new Exception("Unknown enum value \"" + value + "\" in enum \"" + enumClass.getName());
	}

	public static int toInt(Class enumClass, Object value) throws Exception
	{
		Object[] consts = enumClass.getEnumConstants();
		for (int i = 0; i < consts.length; i++)
		{
			// Identity comparison, so only the constant object itself matches.
			if (consts[i] == value)
				return i;
		}
		throw new Exception("toInt(\"" + enumClass.getName() + "\", \"" + value + "\") - Uknown value!");
	}
}
