/*
 * Sends HTTP POST requests over a TextStream from ConnectionFactory: the method and headers are
 * written first, then the body, then the status and a length-bounded response are read. The three
 * entry points differ in where the body comes from and where the reply goes. Each one needs status
 * 200 and a positive Content-Length, otherwise it throws IOException, and each closes its streams
 * in finally, ignoring close errors. postTo and postStream rethrow checked exceptions unchecked
 * through sneakyThrow.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;

public class HttpPoster
{
    private String url;
    /**
     * Replaced by the constructor argument, which may be null; null means no extra headers.
     */
    private Hashtable headers = new Hashtable();
    
    public HttpPoster(String url, Hashtable headers)
    {
        this.url = url;
        this.headers = headers;
    }
    
    /**
     * Writes "POST" before any header; Content-Length is added only when positive, so post and
     * postTo, which pass 0, send none.
     */
    private TextStream openConnection(int contentLength) throws IOException
    {
        TextStream connection = (TextStream)ConnectionFactory.openConnectionWithMode(url, 3, true);
        connection.write("POST");
        if (headers != null)
        {
            Enumeration keysEnum = headers.keys();
            while (keysEnum.hasMoreElements())
            {
                String key = (String)keysEnum.nextElement();
                
                connection.writeKeyValue(key, (String)headers.get(key));
            }
        }
        if (contentLength > 0)
        {
            connection.writeKeyValue("Content-Length", "" + contentLength);
        }
        
        return connection;
    }
    
    /**
     * Copies the response body into output, which this method does not close.
     */
    public void postTo(String requestData, OutputStream output)
    {
        try
        {
            DataInputStream input = null;
            OutputStream out = null;
            TextStream connection = null;
            
            try
            {
                connection = openConnection(0);
                
                out = connection.openStream2();
                // The body is encoded with the platform default charset.
                out.write(requestData.getBytes());
                
                // Reads the response status; anything other than 200 aborts.
                int status = connection.read();
                if (status != 200)
                {
                    throw new IOException("HTTP response code: " + status + " Url: " + url);
                }
                
                int contentLength = (int)connection.getContentLength();
                
                if (contentLength <= 0)
                {
                    throw new IOException("Length not specified! " + contentLength + " Url: " + url);
                }
                else
                {
                    input = connection.openDataInput();
                    FileUtil.copy(input, output);
                }
            }
            finally
            {
                if (out != null) try { out.close(); } catch (Exception ex) { }
                if (input != null) try { input.close(); } catch (Exception ex) { }
                if (connection != null) try { connection.close(); } catch (Exception ex) { }
            }
        }
        catch (Throwable t)
        {
            // Callers receive the original exception, IOException included, even though none is
            // declared.
            throw sneakyThrow(t);
        }
    }
    
    public String post(String requestData) throws IOException
    {
        DataInputStream input = null;
        OutputStream out = null;
        TextStream connection = null;
        
        try
        {
            connection = openConnection(0);
            
            out = connection.openStream2();
            out.write(requestData.getBytes());
            // Flushed so the whole body is sent before the status is read.
            out.flush();
            
            int status = connection.read();
            if (status != 200)
            {
                throw new IOException("HTTP response code: " + status);
            }
            
            int contentLength = (int)connection.getContentLength();
            
            if (contentLength <= 0)
            {
                throw new IOException("Length not specified! " + contentLength);
            }
            else
            {
                input = connection.openDataInput();
                
                // Sized to the declared length; readFully throws EOFException if the body is
                // shorter.
                byte[] data = new byte[contentLength];
                input.readFully(data);
                
                return new String(data);
            }
        }
        finally
        {
            if (out != null) try { out.close(); } catch (Exception ex) { }
            if (input != null) try { input.close(); } catch (Exception ex) { }
            if (connection != null) try { connection.close(); } catch (Exception ex) { }
        }
    }
    
    public String postStream(InputStream inputStream, int contentLength)
    {
        try
        {
            DataInputStream input = null;
            OutputStream out = null;
            TextStream connection = null;
            
            try
            {
                connection = openConnection(contentLength);
                
                out = connection.openStream2();
                // Sends all of inputStream; the caller keeps ownership and must close it.
                FileUtil.copy(inputStream, out);
                
                int status = connection.read();
                if (status != 200)
                {
                    throw new IOException("HTTP response code: " + status);
                }
                
                // The parameter is reused to hold the response length.
                contentLength = (int)connection.getContentLength();
                
                if (contentLength <= 0)
                {
                    throw new IOException("Length not specified! " + contentLength);
                }
                else
                {
                    input = connection.openDataInput();
                    
                    byte[] data = new byte[contentLength];
                    input.readFully(data);
                    
                    return new String(data);
                }
            }
            finally
            {
                if (out != null) try { out.close(); } catch (Exception ex) { }
                if (input != null) try { input.close(); } catch (Exception ex) { }
                if (connection != null) try { connection.close(); } catch (Exception ex) { }
            }
        }
        catch (Throwable t)
        {
            throw sneakyThrow(t);
        }
    }
    
    // Rethrows any throwable, checked ones included, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
    
}
