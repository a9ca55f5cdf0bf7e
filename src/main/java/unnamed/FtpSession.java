/*
 * Runs one FTP control connection: run() sends a 220 greeting, then reads lines and passes each
 * non-empty one, parsed by CommandParser, through handleCommand to the subclass's dispatchCommand.
 * The loop ends when the stream returns null or a subclass sets finished. A failing command gets a
 * 500 reply. An IOException is rethrown and ends the loop, while other exceptions are only logged.
 * The reader, the writer and the acceptor made in run() are released in the finally block whatever
 * the outcome.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public abstract class FtpSession implements TransferListener, Runnable
{
	protected Logger2 context = null;

	protected FtpReply replies = null;

	protected ServerSocketAcceptor userSession = null;

	protected SocketConnection connection = null;

	protected FlushingWriter writer = null;

	/**
	 * Checked only after each command is handled, so a subclass that sets it in dispatchCommand
	 * ends the session once that command's reply has been written.
	 */
	protected boolean finished = false;

	private RemoteFileBrowser fileSystem;

	public FtpSession(Logger2 context, SocketConnection connection)
	{
		this.context = context;
		replies = this.context.getContext();
		this.connection = connection;
		fileSystem = this.context.createSession();

	}

	@Override
	public void run()
	{
		TextLineReader in = null;
		try {
			context.self().info((new StringBuilder()).append("Handling new request from ").append(connection.getRemoteAddress()).toString());
			userSession = new ServerSocketAcceptor(context);
			InputStream sock_in = connection.openStream();
			in = new TextLineReader(new InputStreamReader(sock_in));
			writer = new FlushingWriter(connection, context);
			writer.write(FtpReply.format(220, null, null));
			String buf = null;
			do {
				if ((buf = in.readLine()) == null)
					break;
				if (!buf.equals(""))
					handleCommand(new CommandParser(buf), writer);
			} while (!finished);
		}
		catch (Exception exception) {
			context.self().warnObject(exception);
		} finally {
			// Either value may still be null if the stream or writer could not be opened.
			help.closeQuietly(in);
			help.closeQuietly(writer);
			cleanup();
		}

	}

	protected void cleanup()
	{
		// Null when run() failed before the acceptor was created.
		if (userSession != null)
			userSession.shutdown();
	}

	protected RemoteFileBrowser getFileSystem()
	{
		return fileSystem;
	}

	public void handleCommand(CommandParser parser, FlushingWriter writer)
	throws IOException
	{
		try {
			String command = parser.getCommand();
			context.self().debug((new StringBuilder()).append("FTP-Command received: ").append(parser.getCommand()).toString());
			dispatchCommand(command, parser, writer);
		} catch (Exception exception) {
			// The reply is written before the exception is inspected, so the client gets a 500
			// even when the IOException then ends the session.
			writer.write(FtpReply.format(500, parser, null));
			if (exception instanceof IOException)
				throw (IOException)exception;
			else
				context.self().warnObject(exception);
		}
	}

	protected abstract void dispatchCommand(String s, CommandParser
	                                        commandparser, FlushingWriter writer)
	throws IOException;

	@Override
	public void onProgress(int i)
	{
	}

}
