/*
 * Opens a connection for a URL and keeps its input stream for whoever calls openStream. Opening
 * happens in the URL constructor or in write, which passes its parameter as the new URL. prepare
 * closes the input, output and connection and drops all three. readText always returns null and
 * isReady always returns false.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BtGpsReader implements ResourceSource2 {

	CompositeCallback connection;
	InputStream input = null;
	OutputStream output = null;
	String url;

	public BtGpsReader() {
	}

	public BtGpsReader(String url) throws IOException {
		open(url);
	}

	private void open(String url) throws IOException {
		this.url = url;
		this.connection = null;
		try {
			this.connection = (CompositeCallback) ConnectionFactory.openConnection(this.url);
		} catch (Exception ioEx) {
			Log2.writeError("BtGpsReader- open failed! Url:\"" + this.url + "\"", ioEx);
			throw ioEx;
		}
		try {
			this.input = this.connection.openStream();
		} catch (Exception ioEx2) {
			Log2.writeError("BtGpsReader- openInputStream() failed! (" + this.url + ")",
					ioEx2);
			// If the stream can't be opened, the connection that did open is closed before the
			// error is rethrown.
			if (this.connection != null) {
				this.connection.close();
			}
			throw ioEx2;
		}
	}

	@Override
	public void prepare() {
		// Each close has its own try, so one failing close doesn't skip the others; failures are
		// ignored.
		try {
			if (this.input != null) {
				this.input.close();
			}
		} catch (Exception e) {
		}
		try {
			if (this.output != null) {
				this.output.close();
			}
		} catch (Exception e) {
		}
		try {
			if (this.connection != null) {
				this.connection.close();
			}
		} catch (Exception e) {
		}
		// The references are cleared so that a second prepare finds nothing left to close.
		this.output = null;
		this.input = null;
		this.connection = null;
		SessionManager.noOp();
	}

	@Override
	public String readText() {
		return null;
	}

	@Override
	public boolean isReady() {
		return false;
	}

	@Override
	public InputStream openStream() {
		return this.input;
	}

	@Override
	public String toString() {
		return this.url;
	}

	@Override
	public void write(String param) throws IOException {
		open(param);
	}
}
