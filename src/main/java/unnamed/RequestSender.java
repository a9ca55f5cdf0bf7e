// Stands in for the sender to the licence server: there is no licence server here, every request is refused.
package unnamed;

import java.io.IOException;

public class RequestSender {
	public String sendData(String request) throws IOException {
		// Every call fails with an IOException carrying the licence-fetch error text, and the
		// request is never read.
		throw new IOException(AppStrings.ErrorLicenseFetchMessage);
	}
}
