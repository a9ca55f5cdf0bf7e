/*
 * work reloads a directory listing synchronously. onComplete then shows the file view and restores
 * the selection at index when the index is positive and within the list; on failure it logs the
 * error instead.
 */
package unnamed;

class ReloadTask extends ActionTask {
    final FileBrowser browser;
    final int index;
    
    ReloadTask(FileBrowser f, int index)
    {
        this.browser = f;
        this.index = index;
    }
    
    @Override
    public void work() throws LoadException
    {
        browser.loadDirSync2(index);
    }
    
    @Override
    public void onComplete()
    {
        if(error == null) {
            AppController.getDisplay().setCurrent(browser.fileView);
            if(index > 0) {
                if(browser.fileView.size() > index) {
                    browser.fileView.setSelectedIndex(index, true);
                }
            }
        } else {
            Log2.logException("File Error", error);
        }

    }
}
