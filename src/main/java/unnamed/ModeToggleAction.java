/*
 * Menu result handler for a RecordingScreen: if the position editor's format index is 3, the
 * screen state is refreshed; otherwise the track is saved.
 */
package unnamed;

class ModeToggleAction extends LabelItem {
 final RecordingScreen owner;
 ModeToggleAction(RecordingScreen recordingScreen, String label, String description)
 {
super(label,description);
 owner=recordingScreen;
}

@Override
public void onResult(MenuEntry menuEntry, TabPanel screen){
if (SessionManager.getSession().getPositionEditor().getFormatIndex() != 3) {
owner.saveTrack(); 
}else{
owner.refreshState();
}
}}
