/*
 * Reads a tar stream entry by entry: each 512-byte header yields a name and an octal size, the
 * subclass's onEntry reads the entry's data from the stream, and the reader then skips the padding
 * up to the next 512-byte boundary. Reading stops at a header whose name is empty. A read failure
 * after at least one file is reported as a TarReadException naming the last file read; before
 * that, the original IOException is rethrown.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class TarReader {

    private DataInputStream input;
    private long entrySize;
    private String entryName;
    private byte[] block = new byte[512];

    public void read(InputStream tarStream) throws Exception {

        if (tarStream instanceof DataInputStream)
            this.input = (DataInputStream) tarStream;
        else
            this.input = new DataInputStream(tarStream);

        String prevFile = null;
        while(true)
        {
            // Only IOException, including end of stream in readFully, is translated here; a
            // malformed header throws a plain Exception straight out.
            try
            {
                readHeader();
            }
            catch (IOException ex)
            {
                if (null != prevFile)
                    throw new TarReadException(prevFile);

                throw ex;
            }

            // An empty name marks the zero end block and ends reading; zero-size entries are passed over.
            if(0 != this.entrySize)
            {
                extractEntry();
                prevFile = this.entryName;
            }
            else if (this.entryName.isEmpty())
            {
                break;
            }
        }
    }

    /**
     * onEntry must consume exactly size bytes, since only the padding is skipped after it. A size
     * of 1000 leaves 488 bytes in the last block, so 24 are skipped; a multiple of 512 gives 512,
     * which is not skipped.
     */
    private void extractEntry() throws IOException {

        this.onEntry(this.input, this.entryName, this.entrySize);

        int remainder = (int)(this.entrySize % 512L);
        int toSkip = 512 - remainder;

        if (toSkip < 512)
            this.input.skip(toSkip);
    }

    private void readHeader() throws Exception {

        this.input.readFully(this.block, 0, this.block.length);

        this.entryName = extractFilename(this.block);

        this.entrySize = extractFileSize(this.block);
    }

    protected abstract void onEntry(DataInputStream input, String name, long size);

    /**
     * The name field is the first 100 bytes, ended by a NUL. A name filling all 100 bytes has no
     * NUL and fails after the whole header is printed to standard output; a first byte of 0 gives
     * the empty name that ends read.
     */
    private static String extractFilename(byte[] header) throws Exception {

        int nameStart = 0;
        int nameEnd = indexOfByte(header, nameStart, 100, 0);

        if (nameEnd < 0) {
            for (int i = 0; i < header.length; i++) {
                System.out.print(" " + (char) header[i]);
                if ((i % 30) == 0)
                    System.out.println("");
            }
            throw new Exception("tarHeaderExtractFilename failed! 0x0 termination byte not found!");
        }
        return new String(header, nameStart, nameEnd);
    }

    /**
     * The size field is 12 bytes at offset 124: octal digits ended by a NUL, read right to left
     * with powers of 8, so "00000001750" gives 1*512 + 7*64 + 5*8 + 0 = 1000.
     */
    private static long extractFileSize(byte[] header) throws Exception {

        int sizeOctalStart = 124;
        int sizeOctalEnd = indexOfByte(header, sizeOctalStart, 12, 0);

        if (sizeOctalEnd < 0) {
            throw new Exception("tarHeaderExtractFileSize failed! 0x0 termination byte not found!");
        }

        // From here on, sizeOctalEnd holds the digit count rather than an index.
        String sizeOctalString = new String(header, sizeOctalStart, sizeOctalEnd -= sizeOctalStart);

        int currentPexponent = sizeOctalString.length() - 1;
        long currentPbase = 1;
        long decimalValue = 0;

        while (currentPexponent >= 0)
        {
            decimalValue += (sizeOctalString.charAt(currentPexponent) - '0') * currentPbase;
            currentPexponent--;
            currentPbase *= 8;
        }
        return decimalValue;
    }

    /**
     * Returns the absolute index of the first match in [offset, offset+length), or -1 if there is
     * none.
     */
    private static int indexOfByte(byte[] bbuf, int offset, int length, int searchByte) {

        for(int i=offset; i<offset + length; i++) {
            if(bbuf[i] == searchByte) {
                return i;
            }
        }
        return -1;
    }

}
