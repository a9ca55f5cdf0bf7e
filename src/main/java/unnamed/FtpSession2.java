/*
 * Runs the command side of an FTP server session. dispatchCommand maps each exact, case-sensitive
 * verb to a handler, and the handlers answer with numeric replies built by FtpReply.format and
 * written to the control writer. Transfers send a preliminary 150, accept a data connection from
 * userSession, copy bytes with StreamCopier2, then send a final 226, 451 or 550; a finally block
 * closes the streams and data sockets. Client paths pass through relativePath, resolvePath and a
 * containment check (isNear, isWithin or isInside) before any file is touched. A pending restart
 * offset and a pending rename source are shared between commands, and nearly every handler clears
 * them first through resetState, so REST and RNFR take effect only when RETR/STOR or RNTO comes
 * next.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Date;

public class FtpSession2 extends FtpSession
	{
	/**
	 * Optional callback for log messages; while it is null, log discards its input.
	 */
	private StringCallback2 logger;

	public void setLogger(StringCallback2 logger)
		{
		this.logger = logger;
		}

	public void log(String s)
		{
		if (logger != null)
			logger.accept(s);
		}

	public FtpSession2(Logger2 c, SocketConnection md)
		{
		super(c,md);
		}

	/**
	 * Chain of exact string matches, so "list" in lower case is not matched and falls through to
	 * the final branch. An unmatched verb leaves through sneakyThrow as a checked Exception that
	 * this signature does not declare, and the error text carries the verb.
	 */
	@Override
	protected void dispatchCommand(String command, CommandParser parser, FlushingWriter writer ) throws IOException
		{
		if (command.equals("ABOR"))
			abort( parser, writer );
		else if (command.equals("APPE"))
			append( parser, writer );
		else if (command.equals("CDUP"))
			changeToParentDirectory( parser, writer );
		else if (command.equals("CWD"))
			changeDirectory( parser, writer );
		else if (command.equals("DELE"))
			deleteFile( parser, writer );
		else if (command.equals("HELP"))
			help( parser, writer );
		else if (command.equals("LIST"))
			list( parser, writer );
		else if (command.equals("MDTM"))
			modificationTime( parser, writer );
		else if (command.equals("MKD"))
			makeDirectory( parser, writer );
		else if (command.equals("NLST"))
			nameList( parser, writer );
		else if (command.equals("NOOP"))
			noop( parser, writer );
		else if (command.equals("PASS"))
			pass( parser, writer );
		else if (command.equals("PASV"))
			passive( parser, writer );
		else if (command.equals("PWD"))
			printWorkingDirectory( parser, writer );
		else if (command.equals("QUIT"))
			quit( parser, writer );
		else if (command.equals("REST"))
			restart( parser, writer );
		else if (command.equals("RETR"))
			retrieve( parser, writer );
		else if (command.equals("RMD"))
			removeDirectory( parser, writer );
		else if (command.equals("RNFR"))
			renameFrom( parser, writer );
		else if (command.equals("RNTO"))
			renameTo( parser, writer );
		else if (command.equals("SIZE"))
			size( parser, writer );
		else if (command.equals("STAT"))
			status( parser, writer );
		else if (command.equals("STOR"))
			store( parser, writer );
		else if (command.equals("STOU"))
			storeUnique( parser, writer );
		else if (command.equals("SYST"))
			system( parser, writer );
		else if (command.equals("TYPE"))
			type( parser, writer );
		else if (command.equals("USER"))
			user( parser, writer );
		else
			throw sneakyThrow( new Exception( "Unkown command" + ": " + command ) );
		}

	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
		{
		// T is inferred as RuntimeException at the call site and the cast is erased at run time,
		// so the checked exception reaches the caller unchanged. The method never returns
		// normally; its return type only lets callers write "throw sneakyThrow(...)" so the
		// compiler treats that branch as ending.
		throw (T) thrown;
		}

	/**
	 * REST sets restartPending and restartOffset. RETR and STOR read them before their own
	 * resetState wipes them.
	 */
	private boolean restartPending = false;
	private long restartOffset = 0;
	/**
	 * RNFR stores the resolved source path here, and RNTO consumes it.
	 */
	private boolean renamePending = false;
	private String renameFromPath = null;
	/**
	 * USER sets this flag. The shown handlers clear authenticated but never set it.
	 */
	private boolean userSeen = false;
	private boolean authenticated = false;

	/**
	 * Called at the start of almost every handler, so any pending restart or rename survives only
	 * until the next command.
	 */
	private void resetState()
		{
		renamePending = false;
		renameFromPath = null;
		restartPending = false;
		restartOffset = 0;
		userSeen = false;
		authenticated = false;
		}

	public void abort( CommandParser p, FlushingWriter out ) throws IOException
		{
		// Clears any pending REST or RNFR, drops the data connection, then confirms with 226.
		resetState();
		this.userSession.closeSockets();
		out.write( FtpReply.format( 226, p, null ) );
		}

	public void append( CommandParser p, FlushingWriter out ) throws IOException
		{
		OutputStream out2 = null;
		FileConnection output = null;
		InputStream input = null;
		String file;
		String[] args = null;
		try
			{
			resetState();

			if (p.hasArguments() == false)
				{
				out.write( FtpReply.format( 501, p, null ) );
				return;
				}

			file = p.getArguments();
			file = getFileSystem().relativePath( file );
			String path2 = getFileSystem().resolvePath( file );
			// The file must already exist, because this handler only appends and never creates.
			output = (FileConnection)ConnectionFactory.openConnection(path2, 3);

			args = new String[]{ file };
			if (output.exists() == false || output.isDirectory() == true)
				{
				out.write( FtpReply.format( 550, p, args ) );
				return;
				}

			// Containment check on the resolved path; a file outside the permitted area gets 450
			// before any data connection is accepted.
			if (getFileSystem().isNear(path2, true) == false)
				{
				out.write( FtpReply.format( 450, p, args ) );
				return;
				}

			// The 150 goes out before acceptConnection, so the client knows to open the data
			// connection.
			out.write( FtpReply.format( 150, p, args ) );

			SocketConnection md = userSession.acceptConnection();
			if (md == null )
				{
				out.write( FtpReply.format( 550, p, args ) );
				return;
				}
			input = md.openStream();
			// Writing starts at the current length. For example, a 1000-byte file receives the
			// upload from byte 1000 onward.
			long length = output.getLength();
			out2 = output.openAppendStream(length);
			StreamCopier2 cp = new StreamCopier2(input,out2);
			cp.start2();
			if (cp.hasError())
				{
				out.write( FtpReply.format( 451, p, args ) );
				return;
				}

			out.write( FtpReply.format( 226, p, args ) );
			}
		catch (IOException ioex)
			{
			// Any IOException along the way, from opening the file or during the copy, becomes
			// 425.
			out.write( FtpReply.format( 425, p, args ) );
			}
		finally
			{
			// Runs on every path, including the early returns, so the data socket never stays open
			// for the next transfer.
			help.closeQuietly( input );
			help.closeQuietly( out2 );
			userSession.closeSockets();
			if (output != null)
				output.close();
			}
		}

	public void changeToParentDirectory( CommandParser p, FlushingWriter out ) throws IOException
		{
		resetState();
		// On success the reply carries the new working directory. A failed move up, for example
		// one already at the root, gets 431.
		if (getFileSystem().changeDirectory( ".." ) == true)
			{
			String[] args = new String[]{ getFileSystem().getCwd() };
			out.write( FtpReply.format( 200, p, args ) );
			}
		else
			out.write( FtpReply.format( 431, p, null ) );
		}

	public void changeDirectory( CommandParser p, FlushingWriter out ) throws IOException
		{
		resetState();
		// CWD with no argument goes to "/".
		String name = "/";
		if (p.hasArguments())
			name = p.getArguments();
		if (getFileSystem().changeDirectory( name ) == true)
			{
			String[] args = new String[]{ getFileSystem().getCwd() };
			out.write( FtpReply.format( 200, p, args ) );
			}
		else
			out.write( FtpReply.format( 431, p, null ) );
		}

	public void deleteFile( CommandParser p, FlushingWriter out ) throws IOException
		{
		resetState();

		if (p.hasArguments() == false)
			{
			out.write( FtpReply.format( 501, p, null ) );
			return;
			}

		String file = p.getArguments();
		file = getFileSystem().relativePath( file );
		String path2 = getFileSystem().resolvePath( file );
		FileConnection md = (FileConnection)ConnectionFactory.openConnection(path2);
		String[] args = new String[]{ file };
		// The containment check runs after the connection is opened but before anything is
		// deleted.
		if (getFileSystem().isNear(path2, true) == false)
			{
			out.write( FtpReply.format( 450, p, args ) );
			return;
			}
		if (md.exists() == true)
			{
			md.delete();
			out.write( FtpReply.format( 250, p, args ) );
			}
		else
			out.write( FtpReply.format( 450, p, args ) );
		md.close();
		}

	public void help( CommandParser p, FlushingWriter out ) throws IOException
		{
		resetState();
		// With no argument the parser passed to format is null, so the reply is the general help
		// text.
		if (p.hasArguments() == false)
			out.write( FtpReply.format( 214, null, null ) );
		else
			{
			// The topic is upper-cased and wrapped in a new parser, so "HELP retr" is answered as
			// if about the RETR command.
			String help = p.getArguments().toUpperCase();
			CommandParser p2 = new CommandParser(help);
			out.write( FtpReply.format( 214, p2, null ) );
			}
		}

	public void list( CommandParser p, FlushingWriter out ) throws IOException
		{
		Writer writer = null;
		try
			{
			resetState();
			out.write( FtpReply.format( 150, p, null ) );
			SocketConnection md = userSession.acceptConnection();
			if (md == null )
				{
				out.write( FtpReply.format( 550, p, null ) );
				return;
				}

			writer = new OutputStreamWriter(md.openStream2());
			// listNames returns false for an argument it cannot list, which gives 501 even though
			// 150 was already sent.
			if (getFileSystem().listNames( p.getArguments(), writer ) == false)
				out.write( FtpReply.format( 501, p, null ) );
			else
				out.write( FtpReply.format( 226, p, null ) );

			writer.flush();
			}
		catch (IOException ioex)
			{
			out.write( FtpReply.format( 425, p, null ) );
			}
		finally
			{
			help.closeQuietly( writer );
			userSession.closeSockets();
			}
		}

	public void modificationTime( CommandParser p, FlushingWriter out ) throws IOException
		{
		resetState();

		if (p.hasArguments() == false)
			{
			out.write( FtpReply.format( 501, p, null ) );
			return;
			}

		String file = p.getArguments();
		file = getFileSystem().relativePath( file );
		FileConnection md = (FileConnection)ConnectionFactory.openConnection(getFileSystem().resolvePath( file ));
		if (md.exists() == true)
			{
			// getLastModified is taken as epoch milliseconds and formatted by
			// DateFormats.formatTimestamp for the 213 reply.
			Date d = new Date( md.getLastModified() );
			String time = DateFormats.formatTimestamp(d);
			String[] args = new String[]{ time };
			out.write( FtpReply.format( 213, p, args ) );
			}
		else
			out.write( FtpReply.format( 550, p, null ) );

		md.close();
		}

	public void makeDirectory ( CommandParser p, FlushingWriter out ) throws IOException
		{
		resetState();

		if (p.hasArguments() == false)
			{
			out.write( FtpReply.format( 501, p, null ) );
			return;
			}

		String file = p.getArguments();
		file = getFileSystem().relativePath( file );
		String path2 = getFileSystem().resolvePath( file );
		String[] args = new String[]{ file };
		// Checked with isWithin on the resolved path; paths outside the area get 450.
		if (getFileSystem().isWithin(path2, true) == false)
			{
			out.write( FtpReply.format( 450, p, args ) );
			return;
			}

		FileConnection md = (FileConnection)ConnectionFactory.openConnection(path2, 3);
		// mkdir runs only when nothing exists there or the entry is not a directory. An existing
		// directory still gets 250, so repeating MKD succeeds.
		if (md.exists() == false || md.isDirectory() == false)
			md.mkdir();
		out.write( FtpReply.format( 250, p, args ) );
		md.close();
		}

	public void nameList( CommandParser p, FlushingWriter out ) throws IOException
		{
		OutputStreamWriter writer = null;
		try
			{
			resetState();
			out.write( FtpReply.format( 150, p, null ) );

			SocketConnection md = userSession.acceptConnection();
			if (md == null )
				{
				out.write( FtpReply.format( 550, p, null ) );
				return;
				}

			writer = new OutputStreamWriter(md.openStream2());
			// Uses listLong, where list uses listNames; the file system writes its output straight
			// to the data socket.
			if (getFileSystem().listLong( p.getArguments(), writer ) == false)
				{
				out.write( FtpReply.format( 501, p, null ) );
				return;
				}

			out.write( FtpReply.format( 226, p, null ) );
			}
		catch (IOException ioex)
			{
			out.write( FtpReply.format( 425, p, null ) );
			}
		finally
			{
			help.closeQuietly( writer );
			userSession.closeSockets();
			}
		}

	public void noop ( CommandParser p, FlushingWriter out ) throws IOException
		{
		resetState();
		out.write( FtpReply.format( 200, p, null ) );
		}

	public void pass ( CommandParser p, FlushingWriter out ) throws IOException
		{
		resetState();
		authenticated = false;
		// Any password is answered with 230 and the literal "anonymous". authenticated stays
		// false.
		String[] args = new String[]{ "anonymous" };
		out.write( FtpReply.format( 230, p, args ) );
		}

	public void passive ( CommandParser p, FlushingWriter out ) throws IOException
		{
		resetState();
		// openServer opens a listening data socket, and its local port is put into the 227 reply.
		if ( userSession.openServer() == false )
			{
			out.write( FtpReply.format( 550, p, null ) );
			return;
			}
		String address = context.getLabel();
		int port = userSession.getLocalPort();
		// Builds the comma form h1,h2,h3,h4,p1,p2. Dots in the label become commas, so "a.b.c.d"
		// gives "a,b,c,d". The port is split into high and low bytes: port 5001 gives 5001 >> 8 =
		// 19 and 5001 & 255 = 137, that is "19,137", and the client rebuilds it as 19*256+137.
		String passive = address.replace('.',',');
		String addr = String.valueOf(port >> 8) + "," + (port & 255);
		String[] args = new String[]{ passive + "," + addr };
		out.write( FtpReply.format( 227, p, args ) );
		// Flushed at once so the client gets the address before it tries to connect.
		out.flush();
		}

	public void printWorkingDirectory ( CommandParser p, FlushingWriter out ) throws IOException
		{
		resetState();
		String dir = getFileSystem().getCwd();
		String[] args = new String[]{ dir };
		out.write( FtpReply.format( 257, p, args ) );
		}

	public void quit ( CommandParser p, FlushingWriter out ) throws IOException
		{
		resetState();
		// The 221 reply is written before cleanup so the client receives it while the connection
		// is still up.
		out.write( FtpReply.format( 221, p, null ) );
		// cleanup
		cleanup();
		}

	public void restart ( CommandParser p, FlushingWriter out ) throws IOException
		{
		// This is the only handler that can reply without calling resetState, so REST with no
		// argument leaves any pending rename or restart in place.
		if (p.hasArguments() == false)
			{
			out.write( FtpReply.format( 501, p, null ) );
			return;
			}

		resetState();
		restartOffset = 0;
		String size = p.getArguments();

		try
			{
			// "REST 1024" stores 1024. Text such as "abc" throws NumberFormatException, giving 501
			// with the offset left at 0.
			restartOffset = Long.parseLong( size );
			}
		catch (NumberFormatException ex)
			{
			out.write( FtpReply.format( 501, p, null ) );
			return;
			}

		// Negative values are refused and the offset goes back to 0. For example, "REST -5" gives
		// 501, and restartPending stays false.
		if (restartOffset < 0)
			{
			restartOffset = 0;
			out.write( FtpReply.format( 501, p, null ) );
			return;
			}

		restartPending = true;
		out.write( FtpReply.format( 350, p, null ) );
		}

	public void retrieve ( CommandParser p, FlushingWriter out ) throws IOException
		{
		FileConnection md = null;
		InputStream input = null;
		OutputStream output = null;
		String file;
		String[] args = null;
		long offset = 0;
		try
			{
			// Copied before resetState, which would otherwise zero restartOffset.
			if (restartPending == true)
				offset = restartOffset;
			resetState();

			if (p.hasArguments() == false)
				{
				out.write( FtpReply.format( 501, p, null ) );
				return;
				}

			file = p.getArguments();
			file = getFileSystem().relativePath( file );
			String path2 = getFileSystem().resolvePath( file );
			md = (FileConnection)ConnectionFactory.openConnection(path2);

			args = new String[]{ file };
			if (md.exists() == false || md.isDirectory() == true)
				{
				out.write( FtpReply.format( 550, p, args ) );
				return;
				}
			// Downloads use isInside for containment, where the delete and append checks use
			// isNear.
			if (getFileSystem().isInside(path2, true) == false)
				{
				out.write( FtpReply.format( 550, p, args ) );
				return;
				}

			out.write( FtpReply.format( 150, p, null ) );
			SocketConnection md2 = userSession.acceptConnection();
			if (md2 == null )
				{
				out.write( FtpReply.format( 550, p, args ) );
				return;
				}
			output = md2.openStream2();
			// Each download's resolved path is passed to the optional logger.
			log( path2 );
			input = md.openInputStream();
			// Moves the file stream past the restart offset so the copy starts there. Without a
			// preceding REST the offset is 0.
			input.skip(offset);
			StreamCopier2 cp = new StreamCopier2(input,output);
			cp.start2();
			if (cp.hasError() == true)
				{
				out.write( FtpReply.format( 451, p, args ) );
				return;
				}

			out.write( FtpReply.format( 226, p, null ) );
			}
		catch (IOException ioex)
			{
			out.write( FtpReply.format( 425, p, null ) );
			}
		finally
			{
			help.closeQuietly( input );
			help.closeQuietly( output );
			userSession.closeSockets();
			if (md != null)
				md.close();
			}
		}

	public void removeDirectory ( CommandParser p, FlushingWriter out ) throws IOException
		{
		resetState();

		if (p.hasArguments() == false)
			{
			out.write( FtpReply.format( 501, p, null ) );
			return;
			}

		String file = p.getArguments();
		file = getFileSystem().relativePath( file );
		String path2 = getFileSystem().resolvePath( file );
		FileConnection md = (FileConnection)ConnectionFactory.openConnection(path2);
		String[] args = new String[]{ file };
		// Same flow as DELE: containment check, then delete through the file connection, with 450
		// when the path is outside or missing.
		if (getFileSystem().isNear(path2, true) == false)
			{
			out.write( FtpReply.format( 450, p, args ) );
			return;
			}
		if (md.exists() == true)
			{
			md.delete();
			out.write( FtpReply.format( 250, p, args ) );
			}
		else
			out.write( FtpReply.format( 450, p, args ) );
		md.close();
		}

	public void renameFrom ( CommandParser p, FlushingWriter out ) throws IOException
		{
		resetState();

		if (p.hasArguments() == false)
			{
			out.write( FtpReply.format( 501, p, null ) );
			return;
			}

		// Only the resolved source is remembered; RNFR does not check that the file exists.
		renamePending = true;
		String file = p.getArguments();
		file = getFileSystem().relativePath( file );
		renameFromPath = getFileSystem().resolvePath( file );
		String[] args = new String[]{ file };
		out.write( FtpReply.format( 350, p, args ) );
		}

	public void renameTo ( CommandParser p, FlushingWriter out ) throws IOException
		{
		if (p.hasArguments() == false)
			{
			resetState();
			out.write( FtpReply.format( 501, p, null ) );
			return;
			}

		// RNTO without a directly preceding RNFR gets 100 and clears all pending state.
		if (renamePending == false || renameFromPath == null)
			{
			resetState();
			out.write( FtpReply.format( 100, p, null ) );
			return;
			}

		// Gives the source relative to the root, or null when it lies outside, and a null result
		// leads to 553 below.
		String fromName = getFileSystem().relativeIfUnderRoot(renameFromPath);

		String file = p.getArguments();
		file = getFileSystem().relativePath( file );
		String path2 = getFileSystem().resolvePath( file );
		FileConnection md = (FileConnection)ConnectionFactory.openConnection(renameFromPath);
		String[] args = new String[]{ fromName, file };

		// Pending state is cleared before validating, so a refused RNTO needs a fresh RNFR.
		resetState();
		if (fromName == null || getFileSystem().isWithin(path2, true) == false)
			{
			out.write( FtpReply.format( 553, p, null ) );
			return;
			}
		// Only the last name of the target path is passed to rename. For example, "dir/new.txt"
		// hands "new.txt" to the source connection.
		String newName = FileUtil.getFileName(path2);
		md.rename(newName);
		out.write( FtpReply.format( 250, p, args ) );
		md.close();
		}

	public void size ( CommandParser p, FlushingWriter out ) throws IOException
		{
		resetState();
		if (p.hasArguments() == false)
			{
			out.write( FtpReply.format( 501, p, null ) );
			return;
			}

		String file = p.getArguments();
		file = getFileSystem().relativePath( file );
		FileConnection md = (FileConnection)ConnectionFactory.openConnection(getFileSystem().resolvePath( file ));
		if (md.exists() == true)
			{
			long size = 0;
			// Directories report size 0. Files report getLength in bytes.
			if (md.isDirectory() == false)
				size = md.getLength();
			String[] args = new String[]{ String.valueOf(size) };
			out.write( FtpReply.format( 213, p, args ) );
			}
		else
			out.write( FtpReply.format( 550, p, null ) );
		md.close();
		}

	public void status ( CommandParser p, FlushingWriter out ) throws IOException
		{
		resetState();
		String local = context.getLabel();
		// Both the local and the remote field are filled from the same context label.
		String remote = context.getLabel();
		String[] args = new String[]{ local, remote, "anonymous" };
		out.write( FtpReply.format( 211, p, args ) );
		}

	public void store ( CommandParser p, FlushingWriter out ) throws IOException
		{
		FileConnection md = null;
		InputStream input = null;
		OutputStream output = null;
		String file;
		long offset = 0;
		try
			{
			// Copied before resetState clears restartOffset.
			if (restartPending == true)
				offset = restartOffset;
			resetState();

			if (p.hasArguments() == false)
				{
				out.write( FtpReply.format( 501, p, null ) );
				return;
				}

			file = p.getArguments();
			// An upload named exactly "@temp.tar" is not written as a file; it goes to
			// storeArchive for unpacking.
			if ("@temp.tar".equals(file))
				{
				storeArchive( p, out );
				return;
				}

			file = getFileSystem().relativePath( file );
			String path2 = getFileSystem().resolvePath( file );
			// Containment is checked before anything is deleted or created.
			if (getFileSystem().isWithin(path2, true) == false)
				{
				out.write( FtpReply.format( 550, p, null ) );
				return;
				}

			md = (FileConnection)ConnectionFactory.openConnection(path2, 3);
			// An existing file is deleted and created again, so the upload replaces its contents.
			if (md.exists() == true)
				md.delete();
			md.create();

			out.write( FtpReply.format( 150, p, null ) );
			SocketConnection md2 = userSession.acceptConnection();
			if (md2 == null )
				{
				out.write( FtpReply.format( 550, p, null ) );
				return;
				}
			input = md2.openStream();
			output = md.openOutputStream();
			StreamCopier2 cp = new StreamCopier2(input,output);
			cp.start2();
			if (cp.hasError())
				{
				out.write( FtpReply.format( 451, p, null ) );
				return;
				}

			out.write( FtpReply.format( 226, p, null ) );
			md.close();
			}
		catch (IOException ioex)
			{
			System.out.println("ex: "+ioex);
			ioex.printStackTrace();
			out.write( FtpReply.format( 425, p, null ) );
			}
		finally
			{
			help.closeQuietly( input );
			help.closeQuietly( output );
			userSession.closeSockets();
			if (md != null)
				md.close();
			}
		}

	private void storeArchive(CommandParser p, FlushingWriter out ) throws IOException
		{
		SocketConnection md;
		InputStream input = null;
		try
			{
			resetState();
			if (p.hasArguments() == false)
				{
				out.write( FtpReply.format( 501, p, null ) );
				return;
				}
			// Unlike the other transfers, this accepts the data connection before sending 150.
			md = userSession.acceptConnection();
			if (md == null )
				{
				out.write( FtpReply.format( 550, p, null ) );
				return;
				}
			input = md.openStream();
			out.write( FtpReply.format( 150, p, null ) );
			// FileReceiveHandler gets this session and processes the archive entries as TarReader
			// reads them from the socket.
			TarReader reader = new FileReceiveHandler(this);
			try
				{
				reader.read(input);
				}
			catch (TarReadException readException)
				{
				// read errors of the archive are ignored
				}
			// Because archive read errors are swallowed above, a truncated or malformed archive
			// still ends with 226.
			out.write( FtpReply.format( 226, p, null ) );
			}
		catch (Exception ioex)
			{
			System.out.println("ex: "+ioex);
			ioex.printStackTrace();;
			out.write( FtpReply.format( 425, p, new String[]{ ioex.getMessage() } ) );
			}
		finally
			{
			help.closeQuietly( input );
			userSession.closeSockets();
			}
		}

	public void storeUnique ( CommandParser p, FlushingWriter out ) throws IOException
		{
		FileConnection md = null;
		InputStream input = null;
		OutputStream output = null;
		try
			{
			resetState();
			// The client gives no name; the upload always starts from "ftp.dat" in the working
			// directory, and resolveFile picks a free variant of it.
			String s = getFileSystem().relativePath("ftp.dat");
			md = (FileConnection)ConnectionFactory.openConnection(getFileSystem().resolvePath( s ));
			md = resolveFile(md);
			// The chosen file's URI is made root-relative, both for the containment check and as
			// the name shown in replies.
			String s2 = getFileSystem().relativeIfUnderRoot(md.getUri());
			String[] args = new String[]{ s2 };
			if (getFileSystem().isWithin(s2, false) == false)
				{
				out.write( FtpReply.format( 550, p, null ) );
				return;
				}

			out.write( FtpReply.format( 150, p, null ) );
			SocketConnection md2 = userSession.acceptConnection();
			if (md2 == null )
				{
				out.write( FtpReply.format( 550, p, args ) );
				return;
				}
			input = md2.openStream();
			output = md.openOutputStream();
			StreamCopier2 cp = new StreamCopier2(input,output);
			cp.start2();
			if (cp.hasError() == true)
				{
				out.write( FtpReply.format( 451, p, null ) );
				return;
				}

			out.write( FtpReply.format( 226, p, null ) );
			userSession.closeSockets();
			}
		catch (IOException ioex)
			{
			out.write( FtpReply.format( 425, p, null ) );
			}
		finally
			{
			help.closeQuietly( input );
			help.closeQuietly( output );
			userSession.closeSockets();
			if (md != null)
				md.close();
			}
		}

	// the file itself when it does not exist yet, else the first free "<name>N<ext>" beside it
	private static FileConnection resolveFile(FileConnection md)
		{
		if (md.exists() == false)
			return md;
		String folder = md.getFolderPath();
		String name = md.getName();
		String ext = "";
		int dot = name.lastIndexOf('.');
		// Requires dot > 0, so a leading dot does not count as an extension: ".profile" keeps its
		// whole name and gets an empty extension.
		if (dot > 0)
			{
			ext = name.substring(dot);
			name = name.substring(0, dot);
			}
		// The original connection is closed here because a different file will be returned.
		md.close();
		// Counts up with no limit. For example, if "ftp.dat" exists it tries "ftp1.dat", then
		// "ftp2.dat", and returns the first that does not exist, still open.
		for (int i = 1; ; i++)
			{
			FileConnection next = (FileConnection)ConnectionFactory.openConnection(FileConnection.toFileUri(folder + name + i + ext), 3);
			if (next.exists() == false)
				return next;
			next.close();
			}
		}

	public void system ( CommandParser p, FlushingWriter out ) throws IOException
		{
		resetState();
		String[] args = new String[]{ "apemap Ftp" };
		out.write( FtpReply.format( 215, p, args ) );
		}

	public void type ( CommandParser p, FlushingWriter out ) throws IOException
		{
		resetState();
		// Any TYPE argument is accepted with 200, and no transfer mode is stored.
		out.write( FtpReply.format( 200, p, null ) );
		}

	public void user ( CommandParser p, FlushingWriter out ) throws IOException
		{
		resetState();
		if (p.hasArguments() == false)
			{
			out.write( FtpReply.format( 501, p, null ) );
			return;
			}
		// Records that a user name was given, then asks for the password with 331. The name itself
		// is not stored.
		userSeen = true;
		out.write( FtpReply.format( 331, p, null ) );
		}

	}
