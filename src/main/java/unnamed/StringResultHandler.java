/*
 * Shows the received string in a dialog with the restart-required message over the app canvas.
 */
package unnamed;

final class StringResultHandler implements StringCallback3
{
    @Override
    public void accept(String result)
    {
        Dialogs.showWithHandler(result,
            AppStrings.RestartRequiredMessage,
            AppController.getCanvas(),
            true,true
        );
    }
}
