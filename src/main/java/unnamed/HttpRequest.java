/*
 * Wraps one HttpURLConnection behind the TextStream interface. The required order is open, then
 * write("POST") and writeKeyValue for headers, then openStream2 for a body, and finally read,
 * openStream or the header getters; the first of these connects lazily, after which headers are
 * rejected, and close disconnects and drops the connection.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import lombok.SneakyThrows;

public class HttpRequest implements TextStream
{
	protected static boolean networkAvailable = true;
	protected HttpURLConnection c;
	protected boolean connected;

	public HttpRequest()
	{
		connected = false;
	}

	// Returns this TextStream
	@SneakyThrows
	public IoAction open(String url, int mode, boolean timeouts)
	{
		// Sets a JVM-wide system property, so keep-alive is turned off for every connection in the
		// process.
		System.setProperty("http.keepAlive", "false");

		if (!isNetworkAvailable())
			throw new IOException("No network");

		// Retrieve a stream object for this connection
		URL u;
		try
		{
			u = new URL(url);
		}
		catch (MalformedURLException ex)
		{
			throw new IOException(ex.toString());
		}

		c = (HttpURLConnection) u.openConnection();

		if (timeouts)
		{
			// With timeouts enabled, connecting may take 16 s and each read 10 s before failing.
			c.setConnectTimeout(16000);
			c.setReadTimeout(10000);
		}
		c.setUseCaches(false);
		return this;
	}

	// Close the stream
	@Override
	public void close()
	{
		if (c != null)
		{
			c.disconnect();
			c = null;
		}
	}

	// Prepares the connection for the given request method; "POST" enables chunked output.
	@Override
	public void write(String str) throws IOException
	{
		if (c == null)
			throw new IOException();

		// Any string other than "POST" leaves the connection unchanged; chunk length 0 selects the
		// default chunk size.
		if (str.equals("POST"))
		{
			c.setDoOutput(true);
			c.setChunkedStreamingMode(0);
		}
	}

	@Override
	public void writeKeyValue(String key, String value) throws IOException
	{
		// Request properties can only be set before connecting, so after connecting this fails up
		// front.
		if (c == null || connected)
			throw new IOException();

		c.setRequestProperty(key, value);
	}

	// Requests the response from this connection.
	@Override
	public int read() throws IOException
	{
		if (c == null)
			throw new IOException();

		if (!connected)
		{
			c.connect();
			connected = true;
		}
		int responseCode = c.getResponseCode();

		return responseCode;
	}

	public int getHeaderInt(String name, int defaultValue) throws IOException
	{
		if (c == null)
			throw new IOException();

		if (!connected)
		{
			c.connect();
			connected = true;
		}
		return c.getHeaderFieldInt(name, defaultValue);
	}


	@Override
	public InputStream openStream() throws IOException
	{
		if (c == null)
			throw new IOException();
		connected = true;
		return new BufferedInputStream(c.getInputStream());
	}

	@Override
	public DataInputStream openDataInput() throws IOException
	{
		return new DataInputStream(openStream());
	}

	@Override
	public OutputStream openStream2() throws IOException
	{
		if (c == null)
			throw new IOException();
		connected = true;
		return c.getOutputStream();
	}


	@Override
	public long getContentLength()
	{
		long contentLength;
		try
		{
			// A missing or non-numeric header, or an I/O failure while connecting, gives -1.
			contentLength = getHeaderInt("content-length", -1);
		}
		catch (IOException e)
		{
			contentLength = -1;
		}
		return contentLength;
	}

	public static boolean isNetworkAvailable()
	{
		return networkAvailable;
	}
}
