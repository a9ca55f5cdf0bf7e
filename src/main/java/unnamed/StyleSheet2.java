/*
 * Lists three bundled style sheets by resource path. Each constant opens its XML through
 * ResourceLoader.instance only when openStream is called.
 */
package unnamed;

import java.io.InputStream;

/**
 * Enumeration of accepted stylesheets.
 */
public enum StyleSheet2 implements StreamSource {
	DEFAULT("styles/default.xml"),
	HIKING("styles/hiking.xml"),
	BIKING("styles/biking.xml")
	;

	private final String stylePath;

	StyleSheet2(String stylePath) {
		this.stylePath = stylePath;
	}

	@Override
	public InputStream openStream() {
		return ResourceLoader.instance.openStream(stylePath);
	}
}
