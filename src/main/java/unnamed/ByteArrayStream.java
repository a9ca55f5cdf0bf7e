package unnamed;

/**
 * Reads from an in-memory byte array.
 */
public class ByteArrayStream implements ByteChannel {
	private int position;
	private byte[] data;
	
	/**
	 * @param src the bytes to read
	 */
	public ByteArrayStream(byte[] src) {
	  data=src;
	}
	/**
	 * Copies up to len bytes; len is cut short at the end of the data.
	 */
	@Override
	public int read(byte[] buf, int offs, int len) {
		// A short read returns fewer bytes; at end of data it returns 0.
		if(position+len>data.length) {
		  len=data.length-position;
		  System.out.println("***** LEN: "+len);
		}
		for(int i=0;i<len;i++) {
			buf[offs+i]=data[position+i];
		}
		position+=len;
		return len;
	}
	// moves the position by len, kept within the data
	@Override
	public void write(int len) {
	  // Moves the read position without copying; a negative len moves backwards.
	  position+=len;
	  if(position>data.length) {
	    // Overshooting clamps to the last byte rather than the end, so one byte stays readable.
	    position=data.length-1;
	  }
	  if(position<0) {
	    position=0;
	  }
	}
	@Override
	public boolean isOpen() {
		// True only once every byte has been read.
		return position>=data.length;
	}
	@Override
	public int available() {
		// Returns the current position, not the count of bytes remaining.
		return position;
	}	
}
