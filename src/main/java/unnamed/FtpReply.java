/*
 * Builds the reply lines an FTP server sends on its control connection. format picks a text by
 * code, and for some codes by whether arguments were given or by the command's name. It then fills
 * {n} placeholders from the arguments and prefixes the code. Codes without a text give an empty
 * text, so format(999, null, null) returns "999 " followed by CRLF.
 */
package unnamed;

/**
 * The FTP server's replies (RFC 959): a three-digit code and its text, with the command's
 * arguments put in where the text has {0}, {1}, ...
 */
public final class FtpReply {

	FtpReply() {}

	/**
	 * The reply line for code, ended by CRLF. command (may be null) picks the text where one code
	 * answers several commands; args fill the {n} places.
	 */
	public static String format(int code, CommandParser command, String[] args) {
		// A null parser is treated as no command, which selects the full command list for 214 and
		// the generic texts for 200 and 350.
		String cmd = command != null ? command.getCommand() : null;
		String text = text(code, cmd, args);
		if (args != null) {
			// Only the first occurrence of each {i} is replaced, and a null argument leaves its
			// placeholder in the text; format(250, c, {"a", "b"}) gives "250 Renamed a to b."
			// followed by CRLF.
			for (int i = 0; i < args.length; i++) {
				String key = "{" + i + "}";
				int at = text.indexOf(key);
				if (at >= 0 && args[i] != null)
					text = text.substring(0, at) + args[i] + text.substring(at + key.length());
			}
		}
		return code + " " + text + "\r\n";
	}

	/**
	 * Text choice depends on whether args is non-null, not on its length, except for 250, which
	 * needs at least two arguments for the rename text.
	 */
	private static String text(int code, String cmd, String[] args) {
		switch (code) {
		case 100:
			return "Bad sequence of commands.";
		case 150:
			return args != null ? "Opening data connection for {0}." : "Opening data connection.";
		case 200:
			// Any argument array turns 200 into the directory-changed text before TYPE is checked.
			if (args != null)
				return "Directory changed to {0}.";
			if ("TYPE".equals(cmd))
				return "Type set.";
			return "Command okay.";
		case 211:
			// Placeholders are numbered out of order here: {1} is the remote side, {0} the local
			// one and {2} the user.
			return "Connected from {1} to {0}, logged in as {2}.";
		case 213:
			return "{0}";
		case 214:
			if (cmd == null)
				return "Commands: ABOR APPE CDUP CWD DELE HELP LIST MDTM MKD NLST NOOP PASS PASV PWD QUIT REST RETR RMD RNFR RNTO SIZE STAT STOR STOU SYST TYPE USER";
			return "No help for " + cmd + ".";
		case 215:
			return "UNIX Type: L8 ({0})";
		case 220:
			return "Service ready for new user.";
		case 221:
			return "Service closing control connection.";
		case 226:
			return "Closing data connection. Transfer complete.";
		case 227:
			return "Entering Passive Mode ({0}).";
		case 230:
			return "User {0} logged in, proceed.";
		case 250:
			if (args != null && args.length > 1)
				return "Renamed {0} to {1}.";
			return args != null ? "Requested file action okay, completed: {0}." : "Requested file action okay, completed.";
		case 257:
			return "\"{0}\" is current directory.";
		case 331:
			return "User name okay, need password.";
		case 350:
			if ("REST".equals(cmd))
				return "Restarting at given offset. Send STORE or RETRIEVE.";
			return "Requested file action pending further information.";
		case 425:
			return args != null ? "Can't open data connection: {0}." : "Can't open data connection.";
		case 431:
			return "No such directory.";
		case 450:
			return args != null ? "Requested file action not taken: {0}." : "Requested file action not taken.";
		case 451:
			return "Requested action aborted: local error in processing.";
		case 500:
			return "Syntax error, command unrecognized.";
		case 501:
			return "Syntax error in parameters or arguments.";
		case 550:
			return args != null ? "Requested action not taken, file unavailable: {0}." : "Requested action not taken, file unavailable.";
		case 553:
			return "Requested action not taken, file name not allowed.";
		default:
			return "";
		}
	}
}
