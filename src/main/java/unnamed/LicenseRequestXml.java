/*
 * Builds a license request as XML text. The constructor stores the command and copies device
 * properties from DeviceInfo2 into a DescriptorReader, and the setters and apply add more named
 * entries to it. writeTo then writes each entry as a property element inside a properties block.
 * Values must be set before writeTo runs to be included, and because getProperties hands out the
 * same map, changes made through it also appear in the output.
 */
package unnamed;

import java.util.Enumeration;

import org.xml.sax.helpers.DefaultHandler;

public class LicenseRequestXml extends DefaultHandler
{
	private String cmd = null;
	private DescriptorReader params = new DescriptorReader();

	public LicenseRequestXml(String c)
	{
		cmd = c;
		// populate with device info
		DeviceInfo2.getInstance().copyPropertiesTo(params);
	}

	public void setTransactionId(String txnId)
	{
		params.put("transactionid", txnId);
	}

	public void setContentId(String id)
	{
		params.put("contentid", id);
	}

	/**
	 * A null purchase leaves the properties unchanged; otherwise the purchase writes its own
	 * entries into the same map.
	 */
	public void apply(InAppPurchaseResult purchase)
	{
		if (purchase != null)
		{
			purchase.writeTo(params);
		}
	}

	public void setGroupIdShort(String gids)
	{
		params.put("groupidshort", gids);
	}

	public void setMagic(String magic)
	{
		params.put("magic", magic);
	}

	public DescriptorReader getProperties()
	{
		return params;
	}

	public void writeTo(StringBuffer sb)
	{
		sb.append("<ApemapLicenseRequest command=\"" + cmd + "\" >\n");
		sb.append("    <properties>\n");
		// Entries come out in whatever order params.keys() yields; this class does not fix that
		// order.
		Enumeration keys = params.keys();
		while (keys.hasMoreElements())
		{
			Object key = keys.nextElement();
			Object val = params.get(key);
			// Both name and value go through escapeXml, so a value such as a&b is written as
			// a&amp;b inside the quoted attribute.
			sb.append("        <property name=\"" + escapeXml(key) + "\" value=\"" + escapeXml(val) + "\"/>\n");
		}
		// This deviceid entry is written straight into the output after the map entries, so it
		// never appears in getProperties.
		sb.append("        <property name=\"deviceid\" value=\"" + StringUtil.encode(CryptoUtil.getSecretKey()) + "\"/>\n");
		sb.append("    </properties>\n");
		sb.append("</ApemapLicenseRequest>\n");
	}

	// escapes characters that would break an XML attribute value
	private static String escapeXml(Object value)
	{
		// String.valueOf turns a null key or value into the text null instead of failing.
		String s = String.valueOf(value);
		StringBuffer out = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++)
		{
			char ch = s.charAt(i);
			switch (ch)
			{
			case '&':
				out.append("&amp;");
				break;
			case '<':
				out.append("&lt;");
				break;
			case '>':
				out.append("&gt;");
				break;
			case '"':
				out.append("&quot;");
				break;
			default:
				out.append(ch);
			}
		}
		return out.toString();
	}
}
