/*
 * Adapts a RandomAccessFile to InputStream and DataInput by forwarding each read to the file, with
 * mark and reset implemented as saving and then seeking the file pointer.
 */
package unnamed;

import java.io.DataInput;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Wrapper for class RandomAccessFile as an InputStream. This way an object of type RandomAccessFile
 * can be used where instances of type InputStream or its descendents are expected.
 * @see RandomAccessFile
 */
public class RandomAccessInput extends FilterInputStream implements DataInput
{
	private long markPosition;
	private RandomAccessFile file;

	public RandomAccessInput(RandomAccessFile in2)
	{
		// Each InputStream method is overridden to reach the file, so the null stream passed here
		// is never used.
		super(null);
		file = in2;
	}

	public long skip(long count) throws IOException
	{
		long pos = file.getFilePointer();
		// Seeking past the end is allowed, so the full count is returned even when fewer bytes
		// remain; a negative resulting position makes seek throw.
		file.seek(pos + count);
		return count;
	}

	public boolean markSupported()
	{
		return true;
	}

	/**
	 * The limit is not consulted; the file can seek back any distance, so the mark holds until the
	 * next mark call.
	 */
	public void mark(int limit)
	{
		try
		{
			markPosition = file.getFilePointer();
		} 
		catch (IOException ex1)
		{
			// If the pointer cannot be read, a later reset goes back to the start of the file.
			markPosition = 0;
		}
	}

	public void reset() throws IOException
	{
		file.seek(markPosition);
	}

	public void close() throws IOException
	{
		file.close();
	}

	public int available() throws IOException
	{
		// Bytes left after the pointer: for example, a length of 100 with the pointer at 40 gives
		// 60.
		return (int)(file.length() - file.getFilePointer());
	}

	public int read() throws IOException 
	{
		return file.read();
	}

	public int read(byte[] buffer) throws IOException 
	{
		return file.read(buffer, 0, buffer.length);
	}

	public int read(byte[] buffer, int offset, int length) throws IOException
	{
		return file.read(buffer, offset, length);
	}

	public void readFully(byte[] buffer) throws IOException 
	{
		file.readFully(buffer);
	}

	public void readFully(byte[] buffer, int offset, int length) throws IOException
	{
		file.readFully(buffer, offset, length);
	}

	public int skipBytes(int count) throws IOException
	{
		// Unlike skip, this stops at end of file and returns how many bytes were actually skipped.
		return file.skipBytes(count);
	}

	public boolean readBoolean() throws IOException 
	{
		return file.readBoolean();
	}

	public byte readByte() throws IOException
	{
		return file.readByte();
	}

	public int readUnsignedByte() throws IOException 
	{
		return file.readUnsignedByte();
	}
	
	public short readShort() throws IOException 
	{
		return file.readShort();
	}


	public int readUnsignedShort() throws IOException
	{
		return file.readUnsignedShort();
	}

	public char readChar() throws IOException
	{
		return file.readChar();
	}

	public int readInt() throws IOException
	{
		return file.readInt();
	}

	public long readLong() throws IOException 
	{
		return file.readLong();
	}

	public float readFloat() throws IOException
	{
		return file.readFloat();
	}

	public double readDouble() throws IOException
	{
		return file.readDouble();
	}

	public String readLine() throws IOException
	{
		return file.readLine();
	}

	public final String readUTF() throws IOException 
	{
		return file.readUTF();
	}
}
