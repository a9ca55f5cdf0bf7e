/*
 * Splits a trimmed command line at its first space into an upper-cased command word and the raw
 * remainder as arguments, and drops one leading X from the command.
 */
package unnamed;

public class CommandParser
{
    private String input = null;
    private String command = null;
    private String arguments = null;
    
    public CommandParser(String text)
    {
        this.input = text.trim();
        this.parse();
    }
    
    private void parse()
    {
        final int index = this.input.indexOf(32);
        if (index != -1)
        {
            this.arguments = this.input.substring(index + 1);
            this.command = this.input.substring(0, index).toUpperCase();
        }
        else
        {
            this.command = this.input.toUpperCase();
        }
        // Example: " xgo north " gives command GO and arguments north; with no space the arguments
        // stay null and hasArguments returns false.
        if (this.command.length() > 0 && this.command.charAt(0) == 'X')
        {
            this.command = this.command.substring(1);
        }
    }
    
    public String getCommand()
    {
        return this.command;
    }
    
    public String getArguments()
    {
        return this.arguments;
    }
    
    public boolean hasArguments()
    {
        return this.getArguments() != null;
    }
}
