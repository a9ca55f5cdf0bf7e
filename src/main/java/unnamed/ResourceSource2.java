/*
 * Adds a prepare step, a readiness check, and text or stream reading to Writer2.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public interface ResourceSource2 extends Writer2 {

	void prepare();
		
	boolean isReady();
	
	String readText() throws IOException;
	
	InputStream openStream();
}
