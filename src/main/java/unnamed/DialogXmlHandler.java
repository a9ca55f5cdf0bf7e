/*
 * The constructor parses the whole answer with SAX, so a finished object holds all properties and
 * dialogs, and parse errors leave the constructor. startElement builds properties, dialogs and
 * their items, characters gathers text, and endElement adds that text and files each closed dialog
 * in document order. Afterwards dialogIndex picks the dialog that showDialog, hideDialog and
 * refreshDialog work on. shownListener keeps the last listener so refreshDialog can reload the
 * same dialog.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the licence server's answer: its properties (as LicenseRequestXml writes them) and the
 * dialogs it asks the user to go through, one TextContainer each, shown one after the other.
 *
 * <pre>
 * &lt;properties&gt;&lt;property name=".." value=".."/&gt;..&lt;/properties&gt;
 * &lt;dialog name=".." title=".." parent=".."&gt;
 *     &lt;text&gt;..&lt;/text&gt;
 *     &lt;input key=".." name=".." text=".." expected=".."/&gt;
 *     &lt;select key=".." value=".." type=".." label=".."&gt;&lt;option title=".." url=".." selected=".."/&gt;&lt;/select&gt;
 *     &lt;sms title=".." url=".." target=".."/&gt;     (run on OK)
 *     &lt;set object=".." key=".." value=".."/&gt;     (run when shown)
 * &lt;/dialog&gt;
 * </pre>
 */
public class DialogXmlHandler extends DefaultHandler {

	/**
	 * Filled from property elements and later merged with newer answers by refreshDialog.
	 */
	public DescriptorReader properties = new DescriptorReader();
	/**
	 * Holds TextContainer entries in the order their closing dialog tags were read.
	 */
	public Vector dialogs = new Vector();
	/**
	 * Starts at 0 and is never moved by this class.
	 */
	public int dialogIndex = 0;

	/**
	 * Null outside a dialog element, so input, select and the other item tags are ignored there.
	 */
	private TextContainer dialog;
	private SelectBox select;
	/**
	 * Text since the last start or end tag. It is reset at every tag, so only text directly before
	 * a closing text tag is kept.
	 */
	private StringBuffer text;
	private DialogCallback shownListener;

	public DialogXmlHandler(InputStream in) throws IOException, ParserConfigurationException, SAXException {
		SAXParserFactory.newInstance().newSAXParser().parse(in, this);
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes atts) {
		text = null;
		if (qName.equals("property")) {
			String name = atts.getValue("name");
			String value = atts.getValue("value");
			// A property missing its name or its value is skipped.
			if (name != null && value != null)
				properties.put(name, value);
		} else if (qName.equals("dialog")) {
			dialog = new TextContainer(atts.getValue("name"), atts.getValue("title"));
			// The parent is looked up among dialogs already closed, so a parent defined later in
			// the document resolves to null.
			dialog.parent = findDialog(atts.getValue("parent"));
		} else if (dialog != null) {
			if (qName.equals("input")) {
				// The name attribute is passed twice, and a missing text attribute goes through
				// StringUtil.orEmpty.
				dialog.addItem(new ValidatedInputField(atts.getValue("key"), atts.getValue("name"),
						StringUtil.orEmpty(atts.getValue("text")), atts.getValue("expected"), atts.getValue("name")));
			} else if (qName.equals("select")) {
				String type = atts.getValue("type");
				// A missing type defaults to 1. A non-numeric type throws NumberFormatException
				// out of the parse and the constructor.
				select = new SelectBox(atts.getValue("key"), atts.getValue("value"),
						type != null ? Integer.parseInt(type) : 1, atts.getValue("label"));
				dialog.addItem(select);
			} else if (qName.equals("option") && select != null) {
				// Options outside an open select are dropped because select is null there. Only
				// "true" in any letter case selects, so "TRUE" selects while "yes" or a missing
				// attribute does not.
				select.addEntry(new NamedEntry(atts.getValue("title"), atts.getValue("url"),
						"true".equalsIgnoreCase(atts.getValue("selected"))));
			} else if (qName.equals("sms")) {
				// Both task lists start null and are created on the first sms or set element.
				if (dialog.submitTasks == null)
					dialog.submitTasks = new Vector();
				dialog.submitTasks.addElement(new SendRequestTask(atts.getValue("title"), atts.getValue("url"),
						atts.getValue("target")));
			} else if (qName.equals("set")) {
				if (dialog.children == null)
					dialog.children = new Vector();
				dialog.children.addElement(new DeferredAttributeUpdate(atts.getValue("object"), atts.getValue("key"),
						atts.getValue("value")));
			}
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		if (qName.equals("text")) {
			// The text is trimmed and added only inside a dialog.
			if (dialog != null && text != null)
				dialog.appendText(text.toString().trim());
		} else if (qName.equals("select")) {
			// Closing the select stops later options from attaching to it.
			select = null;
		} else if (qName.equals("dialog")) {
			// Checked because a stray closing dialog tag would otherwise add null.
			if (dialog != null)
				dialogs.addElement(dialog);
			dialog = null;
		}
		text = null;
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		// SAX may split one text into several calls, so the pieces are appended.
		if (text == null)
			text = new StringBuffer();
		text.append(ch, start, length);
	}

	private TextContainer findDialog(String name) {
		if (name == null)
			return null;
		// The first dialog with that name wins.
		for (int i = 0; i < dialogs.size(); i++) {
			TextContainer d = (TextContainer) dialogs.elementAt(i);
			if (name.equals(d.name))
				return d;
		}
		return null;
	}

	public DescriptorReader getProperties() {
		return properties;
	}

	public String getTransactionId() {
		return (String) properties.get("transactionid");
	}

	/** Greater than 0 when the server asks something of the user (its dialogs). */
	public int getErrorId() {
		// Reads the errorid property as an int.
		return properties.getInt("errorid");
	}

	public boolean isLastDialog() {
		// Also true with no dialogs, because 0 >= -1. With 3 dialogs, index 2 gives 2 >= 2, so
		// true.
		return dialogIndex >= dialogs.size() - 1;
	}

	/**
	 * Shows the current dialog; its OK moves on to the next one (ForwardingListener), after the
	 * last one the callback gets 0 with data. Without dialogs the callback gets 0 at once.
	 */
	public void showDialog(DialogCallback callback, DescriptorReader data) {
		if (dialogIndex < dialogs.size()) {
			// A fresh ForwardingListener is made for each show and kept for refreshDialog.
			shownListener = new ForwardingListener(this, callback, data);
			((TextContainer) dialogs.elementAt(dialogIndex)).load(shownListener, data);
		} else {
			callback.onDialogEvent(0, data);
		}
	}

	public void hideDialog() {
		// Does nothing when dialogIndex is past the last dialog.
		if (dialogIndex < dialogs.size())
			((TextContainer) dialogs.elementAt(dialogIndex)).hide();
	}

	/** Takes the newer answer's properties and shows the current dialog again with them. */
	public void refreshDialog(DescriptorReader newProperties) {
		// Same-named keys are overwritten. The reload then uses the merged properties, not the
		// data first given to showDialog.
		properties.putAll(newProperties);
		if (shownListener != null && dialogIndex < dialogs.size())
			((TextContainer) dialogs.elementAt(dialogIndex)).load(shownListener, properties);
	}
}
