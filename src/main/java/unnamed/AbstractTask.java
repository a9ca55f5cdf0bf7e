/*
 * Base for runnable tasks: run calls the subclass's execute and rethrows any failure as a
 * RuntimeException. Its message holds the task name, then details, then the cause's message.
 * transform hands text to reader, which must be set first.
 */
package unnamed;

abstract class AbstractTask extends StringUtil implements Runnable {

    protected String taskName;
    protected String details = "";
    public TextContainer content;
    public DescriptorReader reader;

    public String transform( String source ) {
        return reader.parse( source );
    }

    @Override
    public void run() {
        try {
            execute();
        }
        catch (Exception exc) {
            String txt = AppStrings.ErrorExecutingPrefixMessage + taskName + "\"\n" + details;
            if ( exc.getMessage() != null ) txt += exc.getMessage();
            throw new RuntimeException( txt );
        }
    }

    public abstract void execute();
}
