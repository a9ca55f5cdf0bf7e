/*
 * Task whose first step asks the user to confirm the given URL under the given title; every later
 * step runs as the base task does.
 */
package unnamed;

public class DownloadCommand extends ActionTask
{
    private String url;
    private String title;
    
    public DownloadCommand(boolean async,String title,String url)
    {
        super(async);
        this.title=title;
        this.url=url;
    }

    public void initialize(){

    }

    @Override
    public boolean execute(TaskCommand command)
    {
        // Only the first step opens the dialog; later steps run as any task's.
        if (step!=0){
            return super.execute(command);
        }
        super.execute(command);
        NotificationTarget parent=AppController.getDisplay().getCurrent();
        DownloadResultCallback l=new DownloadResultCallback(this,parent);

        // Without a URL no dialog is shown and the task dispatches at once; otherwise
        // DownloadResultCallback gets the answer.
        if (url!=null){
            Dialogs.showConfirm(title,url,l);
        }
        else{
            dispatch();
        }
        // Returned after the first step whether or not a dialog was shown.
        return false;
    }

}
