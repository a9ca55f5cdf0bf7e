package unnamed;

class ReloadAction extends AbstractActionHandler
{
    final OptionsScreen owner;
    
    ReloadAction(OptionsScreen screen, String text)
    {
        super(text);
        owner = screen;
    }
    
    @Override
    protected void onTriggered()
    {
        // Resets the option screen to the path currently held in settings.
        owner.setPath(owner.settings.cap.getPath());
    }
}
