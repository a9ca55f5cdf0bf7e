/*
 * Prompt screen that closes itself when answered and, unless the menu entry is
 * AppController.defaultColors, adds the target's title text as an extra file root and reloads the
 * owner's listing asynchronously.
 */
package unnamed;

class FileUrlLoader extends BaseNavScreen {

    final FileBrowser owner;

    FileUrlLoader(FileBrowser browser, String title, String message, String prompt, int i, int j) {
        super(title, message, prompt, i, j);
        this.owner = browser;
    }

    @Override
    public void onEvent(MenuEntry list, NotificationTarget unnamed) {
        String entry = ((BaseNavScreen) unnamed).getTitle();
        popScreen();
        if (list != AppController.defaultColors) {
            FileBrowser.addAdditionalRoot(!entry.startsWith("file:") ? "file:///" + entry : entry);
            owner.fileView.clear();
            owner.loadDirAsync();
        }
    }
}
