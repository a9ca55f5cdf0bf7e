package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class HttpClient {
  public static HttpClient instance = null;
  /**
   * readBlock polls this between reads. Setting it stops a download, which then ends in
   * InterruptedException and clears the flag.
   */
  public static boolean abortRequested = false;

  private LineReader socket = null;
  private DataInputStream inputStream;
  private OutputStream outputStream;

  private ProgressListener2 listener;
  private String host;
  /**
   * setHostPort overwrites this on the first absolute URL, using 80 when the URL names no port.
   */
  private int port = 8080;
  private String[] slotNames = new String[4];
  private String[] slotValues = new String[4];

  private static String cachedHost = null;

  static StringBuffer errorLog = new StringBuffer();

  /**
   * Retries once after any exception other than InterruptedException and HttpException, closing
   * the connection first so the retry opens a new socket. After the second failure it returns
   * null. An HTTP error status is thrown at once with no retry, and an interrupt closes the
   * connection before being rethrown.
   */
  public synchronized byte[] request(
      String url, byte[] body, String[] headers, RecordHolder holder)
      throws HttpException, InterruptedException {
    byte[] response = null;
    int attempts = 0;
    while (true) {
      try {
        response = requestOnce(url, body, headers, holder);
        return response;
      } catch (InterruptedException exc) {
        close();
        throw exc;
      } catch (HttpException exc) {
        throw exc;
      } catch (Exception exc) {
        close();
      }
      attempts++;
      if (attempts >= 2) {
        return response;
      }
    }
  }

  public void setListener(ProgressListener2 l) {
    this.listener = l;
  }

  /**
   * Lazy singleton without synchronization; shutdown closes the instance and clears it along with
   * the cached host.
   */
  public static HttpClient getInstance() {
    if (instance == null) instance = new HttpClient();

    return instance;
  }

  public static void shutdown() {
    if (instance != null) {
      instance.close();
      instance = null;
    }
    cachedHost = null;
  }

  /**
   * Reads exactly expectedLength bytes unless aborted, starting with a buffer of at most 8192
   * bytes that grow doubles as it fills. blockSize is one percent and chunkSize one tenth of the
   * length, each at least 1. Each read asks for at most a tenth, and the last read asks for only
   * what remains. Example: 50000 bytes gives blockSize 500 and chunkSize 5000, so a full first
   * read reports progress 10.
   */
  private byte[] readBlock(InputStream inStream, int expectedLength) throws Exception {
    byte[] result;
    if (inStream == null) {
      return null;
    }
    if (expectedLength < 0) {
      throw new IOException("Invalid content length: " + expectedLength);
    }
    result = new byte[Math.min(expectedLength, 8192)];
    int totalRead = 0;
    int blockSize = expectedLength / 100;
    if (blockSize <= 0) {
      blockSize = 1;
    }
    int chunkSize = expectedLength / 10;
    if (chunkSize <= 0) {
      chunkSize = 1;
    }
    int failedReadCount = 0;
    int lastProgression = 0;
    int curBytesToRead = 0;
    while (!abortRequested && totalRead < expectedLength) {
      if (totalRead == result.length) {
        result = grow(result, expectedLength);
      }
      int available = result.length - totalRead;
      if (expectedLength - totalRead > chunkSize) {
        curBytesToRead = inStream.read(result, totalRead, Math.min(chunkSize, available));
      } else {
        curBytesToRead =
            inStream.read(result, totalRead, Math.min(expectedLength - totalRead, available));
      }
      if (curBytesToRead < 0) {
        throw new EOFException("count err");
      }
      totalRead += curBytesToRead;
      int curProgression = totalRead / blockSize;
      // The listener is told only when progress has grown by at least 5 points since the last
      // report, and 100 is always sent once the loop ends.
      if (curProgression >= lastProgression + 5) {
        if (this.listener != null) {
          this.listener.onEvent(curProgression, null);
        }
        lastProgression = curProgression;
      }
      if (curBytesToRead == 0) {
        failedReadCount++;
      }
      // After more than 1000 zero-byte reads, the method reports 0 to the listener and throws, so
      // a stream that keeps returning nothing cannot hold the loop.
      if (failedReadCount > 1000) {
        if (this.listener != null) {
          this.listener.onEvent(0, null);
        }
        throw new java.lang.Exception(
            "readBlockFromStream - Ermergeny exit, read 0 bytes to often!");
      }
    }
    if (this.listener != null) {
      this.listener.onEvent(100, null);
    }
    // Clearing the abort here lets the next request start with the flag clear.
    if (abortRequested) {
      abortRequested = false;
      throw new InterruptedException();
    }
    return result;
  }

  /**
   * New length is twice the old, at least 1 and at most maxLength, computed in long so a large
   * buffer cannot overflow int. Example: 8192 with maxLength 12000 gives 12000.
   */
  private static byte[] grow(byte[] buffer, int maxLength) {
    int newLength = (int) Math.min((long) maxLength, Math.max(2L * buffer.length, 1L));
    byte[] grown = new byte[newLength];
    System.arraycopy(buffer, 0, grown, 0, buffer.length);
    return grown;
  }

  /**
   * A holder is created when none is passed, because readBody needs the parsed headers it carries.
   * contentLength is a one-element out parameter that openRequest fills.
   */
  private synchronized byte[] requestOnce(
      String relUrl, byte[] body, String[] headers, RecordHolder holder)
      throws Exception, InterruptedException, HttpException {
    abortRequested = false;
    if (holder == null) holder = new RecordHolder();

    int[] contentLength = new int[1];
    return readBody(openRequest(relUrl, body, headers, contentLength, holder), contentLength[0], holder.reader);
  }

  private byte[] readBody(
      InputStream inStream, int contentLength, DescriptorReader responseHeaderData)
      throws Exception {
    byte[] result;
    if (inStream == null) {
      return null;
    }
    // Chunked bodies ignore Content-Length. Each chunk starts with a hexadecimal size line and is
    // followed by a CRLF line that is read and dropped; a size of zero ends the body.
    if (responseHeaderData.getStringOrEmpty("Transfer-Encoding").toLowerCase().equals("chunked")) {
      ByteArrayOutputStream chunkAccumulator = new ByteArrayOutputStream();
      while (!abortRequested) {
        int chunkSize = StringUtil.parseHex(readLine(inStream));
        if (chunkSize == 0) {
          break;
        }
        byte[] chunkData = readBlock(inStream, chunkSize);
        chunkAccumulator.write(chunkData, 0, chunkData.length);
        if (!abortRequested) {
          readLine(inStream);
        }
      }
      result = chunkAccumulator.toByteArray();
    } else {
      result = readBlock(inStream, contentLength);
    }
    return result;
  }

  private synchronized DataInputStream openRequest(
      String relUrl, byte[] body, String[] headers, int[] ret_contentLength, RecordHolder holder)
      throws Exception {
    OutputStream outStream;
    DataInputStream inStream;
    DescriptorReader responseHeaderData;
    // An absolute URL switches host and port and is cut down to its path. A relative URL reuses
    // the host from an earlier absolute one.
    if (relUrl.startsWith("http://")) {
      String[] parts = splitUrl(relUrl);
      setHostPort(parts[0]);
      relUrl = parts[1];
    }
    if (this.host == null) {
      throw new Exception(
          "No Host specified, either pass a fully http url, or specify a server during construction!");
    }
    outStream = getOutputStream();
    inStream = getInputStream();
    // If the socket could not be opened, a stream is null and null is returned, which readBody
    // turns into a null body.
    if (!(outStream == null || inStream == null)) {
      writeRequest(outStream, this.host, relUrl, headers, body);
      responseHeaderData = readResponse(inStream);
      if (holder != null) {
        holder.reader = responseHeaderData;
      }
      int contentLength = responseHeaderData.getInt("Content-Length");
      // The request sends its own path as a FeedbackUrl header. A server that echoes a different
      // one fails the request with a plain exception, which request treats as retryable.
      String feedbackUrl = (String) responseHeaderData.get("FeedbackUrl");
      if (!(feedbackUrl == null || feedbackUrl.length() <= 0 || relUrl.equals(feedbackUrl))) {
        throw new Exception(
            "FeedbackUrl check failed: requested URL: \""
                + relUrl
                + "\" got-feedback: \""
                + feedbackUrl
                + "\"!");
      }
      // Any status other than 200 skips what is already available on the stream and throws
      // HttpException.
      if (!responseHeaderData.get("responsecode").equals("200")) {
        inStream.skip(inStream.available());
        throw new HttpException(
            responseHeaderData.getInt("responsecode"),
            "Failed: "
                + responseHeaderData.get("responsecode")
                + " "
                + responseHeaderData.get("responseinfo")
                + " \""
                + this.host
                + relUrl
                + "\"");
      } else if (ret_contentLength == null || ret_contentLength.length != 1) {
        throw new Exception("ret_contentLength must not be null and size must be 1!");
      } else {
        ret_contentLength[0] = contentLength;
      }
    } else {
      inStream = null;
    }
    return inStream;
  }

  /**
   * Each close error is swallowed so all three resources are tried. The nulled fields make the
   * next request open a new socket.
   */
  public synchronized void close() {
    if (this.inputStream != null) {
      try {
        this.inputStream.close();
      } catch (Exception e) {
      }
    }
    if (this.outputStream != null) {
      try {
        this.outputStream.close();
      } catch (Exception e2) {
      }
    }
    if (this.socket != null) {
      try {
        this.socket.close();
      } catch (Exception e3) {
      }
    }
    this.inputStream = null;
    this.outputStream = null;
    this.socket = null;
  }

  private DataInputStream getInputStream() throws IOException {
    if (this.inputStream == null) {
      openSocket();
      if (this.socket != null) {
        this.inputStream = this.socket.openDataInput();
      }
    }
    return this.inputStream;
  }

  private OutputStream getOutputStream() throws IOException {
    if (this.outputStream == null) {
      openSocket();
      if (this.socket != null) {
        this.outputStream = this.socket.openStream2();
      }
    }
    return this.outputStream;
  }

  /**
   * A failure is logged and leaves socket null, so the stream getters return null instead of
   * throwing.
   */
  private synchronized LineReader openSocket() {
    if (this.socket == null) {
      try {
        this.socket =
            (LineReader)
                ConnectionFactory.openConnectionWithMode(
                    "socket://" + this.host + ":" + this.port, 3, true);
        if (this.socket != null) {
          this.socket.writeByte((byte) 100, 3000);
        }
      } catch (Exception e) {
        Log2.writeError("Socket Err", e);
      }
    }
    return this.socket;
  }

  /**
   * A missing port means 80. Any change of host or port closes the current connection so the next
   * request reconnects. Example: "srv:8080" sets port 8080 and host "srv".
   */
  private boolean setHostPort(String host) {
    int newPort;
    boolean isChanged = false;
    newPort = 80;

    int pos = host.indexOf(":");

    if (pos >= 0) {
      newPort = Integer.valueOf(host.substring(pos + 1));
      host = host.substring(0, pos);
    }
    if (this.port != newPort) {
      this.port = newPort;
      isChanged = true;
    }
    if (this.host == null || !this.host.equals(host)) {
      this.host = host;
      isChanged = true;
    }
    if (isChanged) close();
    return isChanged;
  }

  private static String[] splitUrl(String url) throws Exception {
    if (!url.startsWith("http://")) {
      throw new Exception("Unkown protcol, must start with http://!");
    }
    int offs = url.indexOf("/", 7);
    if (offs <= 0) {
      throw new Exception("Could not extract host from url \"" + url + "\"");
    }
    return new String[] {
      url.substring(7, offs).toLowerCase(), url.substring(offs)
    };
  }

  /**
   * The header block ends with an empty line, then the body bytes follow. The stream is flushed so
   * the request is sent before the response is read. Header text is encoded with the platform
   * default charset.
   */
  private static void writeRequest(
      OutputStream outStream, String host, String relUrl, String[] headers, byte[] body)
      throws IOException {
    StringBuffer request = new StringBuffer();
    if (body == null) {
      request.append("GET ");
    } else {
      request.append("POST ");
    }
    request.append(relUrl);
    request.append(" HTTP/1.1\r\n");
    request.append("Host: ");
    request.append(host);
    request.append("\r\n");
    if (body != null) {
      request.append("Content-Length: ");
      request.append(String.valueOf(body.length));
      request.append("\r\n");
    }
    if (headers != null) {
      for (int i = 0; i < headers.length; i++) {
        request.append(headers[i]);
        request.append("\r\n");
      }
    }
    request
        .append("User-agent: ape\r\n")
        .append("Accept: text/html, image/png, image/jpeg, image/gif, */*;q=0.1\r\n")
        .append("Connection: keep-alive\r\n")
        .append("FeedbackUrl: ")
        .append(relUrl)
        .append("\r\n");
    request.append("\r\n");
    outStream.write(request.toString().getBytes());
    if (body != null) {
      outStream.write(body);
    }
    outStream.flush();
  }

  /**
   * Reads one line byte by byte and ends only at CRLF or end of stream. Every CR is dropped, and
   * so is a LF that does not follow a CR. A line longer than about 1000 bytes throws.
   */
  private String readLine(InputStream inStream) throws Exception {
    char prev = ' ';
    StringBuffer line = new StringBuffer();
    int i = 1000;
    while (true) {
      int r = inStream.read();
      if (r < 0) {
        break;
      }
      char c = (char) r;
      if (c == '\n') {
        if (prev == '\r') {
          break;
        }
      } else if (c != '\r') {
        line.append(c);
      }
      if (i-- < 0) {
        throw new Exception("No valid header line found within 1000 bytes.");
      }
      prev = c;
    }
    return line.toString();
  }

  /**
   * The status line must start with HTTP/1.1 or HTTP/1.0. The code is taken from characters 9 to
   * 11 and the reason from 13 on. Example: "HTTP/1.1 404 Not Found" gives 404 and "Not Found".
   * Headers are stored under their names as sent, with trimmed values, until an empty line.
   */
  private DescriptorReader readResponse(InputStream inStream) throws Exception {
    int httpVersion = 0;
    DescriptorReader data = new DescriptorReader();
    String line = readLine(inStream);
    if (line.startsWith("HTTP/1.1")) {
      httpVersion = 11;
    } else if (line.startsWith("HTTP/1.0")) {
      httpVersion = 10;
    }
    if (httpVersion == 0) {
      throw new Exception("Response does not start with HTTP/1.X: \"" + line + "\" EE:" + errorLog);
    }
    int responseCode = Integer.valueOf(line.substring(9, 12));
    String responseInfo = line.substring(13);
    data.put("responsecode", String.valueOf(responseCode));
    data.put("responseinfo", responseInfo);
    data.put("httpversion", String.valueOf(httpVersion));
    while (true) {
      line = readLine(inStream);
      if (line == null || line.length() == 0) {
        return data;
      }
      int sep = line.indexOf(":");
      data.put(line.substring(0, sep), line.substring(sep + 1).trim());
    }
  }
}
