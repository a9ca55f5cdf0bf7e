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
        // Resets the sound to the default one of the setting.
        owner.setPath(owner.settings.soundType.getValue());
    }
}
