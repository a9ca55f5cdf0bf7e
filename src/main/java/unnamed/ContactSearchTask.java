/*
 * Loads contact entries on a worker and then positions the pager. When a search label is set,
 * resumeAt becomes the index of the first entry whose lowercased key starts with it. The pager
 * then loads its first chunk, shows a no-contact message when the list is empty, or closes the
 * loading state on failure.
 */
package unnamed;

import java.io.IOException;
import java.util.Enumeration;

class ContactSearchTask extends ActionTask {
	 ContactSearchTask(MarkerPager outer) {
		super();
		this.outer = outer;
	}

	@Override
	public void work() throws IOException {
		outer.entries = SendRequest.load();
	}

	final MarkerPager outer;

	@Override
	public void onComplete() {

		if (error == null) {
			outer.resumeAt = 0;
			outer.start = 0;
			if (outer.entries != null) {
				// skip entries up to the first one starting with the search label
				if (outer.label != null && outer.label.length() != 0) {
					Enumeration kp = outer.entries.elements();

					while (kp.hasMoreElements()) {
						KeyValuePair2 curr = (KeyValuePair2) kp.nextElement();
						// Keys anna, bert, carl with label "b" stop at resumeAt 1; with no match,
						// resumeAt ends at the entry count.
						if (curr.key != null && curr.key.toLowerCase().startsWith(outer.label)) {
							break;
						} else {
							outer.resumeAt++;
						}
					}
					outer.label = null;
				}
				// start was just set to 0, so this branch is taken only for an empty list.
				if (outer.entries.size() == outer.start) {
					Dialogs.showMapMessage("Kontaktsuche", "Kein Kontakt gefunden!");
				} else {
					outer.end = outer.start;
					outer.loadNextChunk();
				}
			} else {
				MarkerPager.instance.onAction((LoadingToast) null);
				outer.callback.reset();
			}
		} else {
			Log2.writeError("can't load PIM", error);
			MarkerPager.instance.onAction((LoadingToast) null);
			outer.callback.reset();
		}
	}
}
