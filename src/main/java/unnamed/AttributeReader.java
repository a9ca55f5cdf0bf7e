/*
 * Reads SAX attribute values, letting entries of an inline style attribute override same-named
 * attributes, and converts them to Integer or Float, giving null when absent or unparseable.
 */
package unnamed;

import org.xml.sax.Attributes;

class AttributeReader
{
	KeyValueParser styleAttributes = null;
	Attributes attributes;

	AttributeReader(Attributes attributes)
	{
		this.attributes = attributes;

		// Parsed once here so every lookup can consult style entries first.
		String p = SvgParser.getAttribute("style", attributes);
		if (p != null)
			styleAttributes = new KeyValueParser(p);
	}

	/** Retrieve the value of the named attribute; entries of the style attribute take precedence. */
	public String getValue(String name)
	{
		String value = null;
		if (styleAttributes != null)
			value = styleAttributes.getValue(name);

		return (value == null) ? SvgParser.getAttribute(name, attributes) : value;
	}

	public String getString(String name)
	{
		return getValue(name);
	}
	
	public Integer getInteger(String name)
	{
		Integer i = null;
		String value = getValue(name);
		// Only '#'-prefixed hex is parsed: '#ff0000' yields 16711680, while decimal '12' stays
		// null.
		if (value != null && value.startsWith("#"))
		{
			try
			{	// Hexadecimal number
				i = Integer.parseInt(value.substring(1), 16);
			}
			catch (NumberFormatException nex)
			{
			}
		}

		return i;
	}

	public Float getFloat(String name)
	{
		Float f = null;
		String s = getValue(name);
		if (s != null)
		{
			try
			{
				f = Float.parseFloat(s);
			}
			catch (NumberFormatException nex)
			{
			}
		}

		return f;
	}
}
