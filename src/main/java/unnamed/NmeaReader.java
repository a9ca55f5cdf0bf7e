package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/** Reads GPS data as NMEA sentences */
public class NmeaReader implements Transport {

  private TextLineReader reader;
  private ResourceSource2 source = null;

  private int badChecksums;
  private GpsFixBase lastFix = null;

  // Split buffer for the fields of a sentence.
  private String[] fields = new String[16];
  // Most recent sentence of each type that has not yet been applied
  // (decoded) to the fix.
  private String pendingGga = null;
  private String pendingRmc = null;
  /**
   * 0 makes the first non-forced flush run at once.
   */
  private long lastFlushTime = 0;

  private InputStream input;

  /** Initializes the instance */
  public NmeaReader() {
    try {
      PropertyStore.getInstance().setItemPolicy(
        "blocking read",
        "true",
        new DescriptorInfo(8,
          2, 0xa2,
          AppStrings.BlockingReadLabel, AppStrings.BlockingReadLabel, null,
          PropertyStore.defaultHandler));
    } catch (Exception ex) {
      Log2.writeError("", ex);
    }
  }

  /** @see Transport#send(ResourceSource2) */
  @Override
  public void send(ResourceSource2 source) {
    if (source.isReady()) {
      this.source = source;
    } else {
      setInputStream(source.openStream());
    }
  }

  public void setInputStream(InputStream stream) {
    this.input = stream;

    boolean blockingRead = true;
    try {
      blockingRead = PropertyStore.getInstance().getBoolean(
        "blocking read");
    } catch (Exception ex) {
      Log2.writeError("", ex);
    }

    if (blockingRead) {
      // use buffered, blocking reader
      reader = new TextLineReader(new InputStreamReader(stream), 160);
    } else {
      reader = new TextLineReader(new InputStreamReader(stream),
        stream, 160);
    }
  }

  /**
   * Reads the next line.
   *
   * @return The GPS fix or <code>null</code>, if no line was read.
   */
  private GpsFixBase readFix() throws IOException {
    String line = null;
    if (reader != null) {
      line = reader.receive();
    } else {
      line = source.readText();
    }
    if (null != line) {
      Log2.writeNmea(line);
      return parseLine(line);
    }
    return null;
  }

  // Remember a sentence (GGA or RMC) so that it is only decoded on the
  // next flush.
  private void stashSentence(String line) {
    if (line == null) {
      return;
    }
    // The leading "$" is optional, so lines with and without it are handled alike.
    if (line.startsWith("$")) {
      line = line.substring(1);
    }
    if (line.startsWith("GPGGA")) {
      pendingGga = line;
    } else if (line.startsWith("GPRMC")) {
      pendingRmc = line;
    }
  }

  // Decode one NMEA sentence into the shared fix.
  private void parseSentence(String line) {
    GpsFixBase fix = null;

    if (line.startsWith("$")) {
      line = line.substring(1);
    }
    if (line.startsWith("GPGGA")) {
      fix = new GpggaSentence();
    } else if (line.startsWith("GPRMC")) {
      fix = new GprmcSentence();
    }
    if (fix != null) {

      // XOR checksum of the characters up to '*'
      char[] checksumString = (line.toCharArray());
      int checksum = 0;
      int ii = 0;

      // The XOR runs up to '*' or the end of the line. Without '*' the checksum is not verified.
      for (; ii < checksumString.length && checksumString[ii] != '*'; ii++) {
        checksum ^= checksumString[ii];
      }

      if (ii != checksumString.length) {
        String expectedChecksum = Integer.toHexString(checksum);
        // Pads to two hex digits, for example 0x7 becomes "07", to match the two characters after
        // '*'.
        if (expectedChecksum.length() < 2) {
          expectedChecksum = "0" + expectedChecksum;
        }
        // A line with fewer than two characters after '*' counts as a bad checksum.
        if (line.length() < ii + 3) {
          badChecksums++;
          return;
        }
        String actualChecksum = line.substring(ii + 1, ii + 3);

        if (!expectedChecksum.equalsIgnoreCase(actualChecksum)) {
          badChecksums++;
          return;
        }
      }

      if (lastFix != null) {
        // Fields the new sentence lacks are taken from the previous fix, so GGA and RMC data
        // combine.
        fix.merge(lastFix);
      }

      // Fields splitted by comma
      try {
        int length = StringUtil.split(line, ',', fields);
        // The split may report more fields than the 16-slot buffer holds, so only those are
        // applied.
        if (length > fields.length) {
          length = fields.length;
        }
        for (int i = 1; i < length; ++i) { // skip the sentence type
          fix.applyCode(i, fields[i]);
        }
        fix.setFlag(true);
        lastFix = fix;
      } catch (IllegalArgumentException iaEx) {
        // this data cannot be parsed, just skip it.
        Log2.logInfo("Invalid GPS data: " + line, 10);
      }
    }
  }

  // Decode the pending sentences when forced or at most every 200 ms.
  private void flushPending(boolean force) {
    long now = System.currentTimeMillis();
    // The 200 ms throttle means lines arriving sooner are only stashed, and a later sentence of
    // the same type replaces the earlier one unparsed.
    if (force || (now - lastFlushTime) > 200) {
      // GGA first, then RMC
      if (pendingGga != null) {
        parseSentence(pendingGga);
        pendingGga = null;
      }
      if (pendingRmc != null) {
        parseSentence(pendingRmc);
        pendingRmc = null;
      }
      lastFlushTime = now;
    }
  }

  /**
   * Parse GPS location from NMEA text. Notice that not all the fields are
   * parsed.
   *
   * @param lines the NMEA sentences.
   * @return a copy of the GPS location
   */
  public GpsFixBase parseFields(String[] lines) {
    pendingGga = null;
    pendingRmc = null;
    for (int i = 0; i < lines.length; i++) {
      stashSentence(lines[i]);
    }
    // In this synchronous operation there are no further sentences to
    // wait for, so the pending ones are decoded at once.
    if (pendingGga != null || pendingRmc != null) {
      flushPending(true);
    }
    // A copy is returned so callers cannot change the shared lastFix.
    return (lastFix != null) ? (GpsFixBase) lastFix.copy() : null;
  }

  /**
   * Parse GPS location from NMEA line. Notice that not all the fields are
   * parsed.
   *
   * @param line A line of NMEA sentence.
   * @return incremental GPS location
   */
  private GpsFixBase parseLine(String line) {
    stashSentence(line);
    // decode pending sentences at most every 200 ms
    if (pendingGga != null || pendingRmc != null) {
      flushPending(false);
    }
    return lastFix;
  }

  /**
   * @see Transport#receive()
   */
  @Override
  public BooleanStateSource receive() throws IOException, InterruptedException,
    LoadException {

    if (null == reader && null == source) {
      throw new LoadException(AppStrings.ErrorReadGpsNullReaderMessage);
    }

    // reset before reading next entry
    if (lastFix != null) {
      // Clears the shared fix's state before new lines are read.
      lastFix.reset();
    }
    for (int i = 1; true; i++) {
      GpsFixBase loc = readFix();
      // no further line: the stashed sentences are decoded once the 200 ms have passed
      if (loc == null && (pendingGga != null || pendingRmc != null)) {
        flushPending(false);
        loc = (pendingGga == null && pendingRmc == null) ? lastFix : null;
      }
      if (loc != null) {
        return loc.copy();
      }

      // wait a little before reading again
      Thread.sleep(60);
      // About 100 sleeps of 60 ms, roughly 6 seconds of empty reads, before timing out.
      if (i > 100) { // 6sec
        throw new LoadException(AppStrings.ErrorTooManyInvalidSentencesMessage, "" + i);
      }
    }
  }
}
