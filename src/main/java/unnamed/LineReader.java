package unnamed;

import java.io.IOException;

/**
 * Interface zum Lesen von Daten (zeilenweise)
 */
public interface LineReader extends CompositeCallback
{
	/**
	 * Liest eine Zeile
	 */
	public String readLine() throws IOException;

	/**
	 * Schreibt ein Byte
	 * 
	 * @param data Byte
	 * @param crlf zusaetzlicher Wert
	 */
	public void writeByte(byte data, int crlf) throws IOException;
}
