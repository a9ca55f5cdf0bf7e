package unnamed;

class ReloadTask extends ActionTask {
    final FileBrowser browser;
    final int index;
    
    /**
     * The index is the list position that is restored after the reload finishes.
     */
    ReloadTask(FileBrowser f, int index)
    {
        this.browser = f;
        this.index = index;
    }
    
    @Override
    public void work() throws LoadException
    {
        browser.loadDirSync2(browser, index);
    }
    
    @Override
    public void onComplete()
    {
        if(error == null) {
            AppController.getDisplay().setContent(browser.listView);
            // Selection is only restored for a positive index that still exists in the reloaded
            // list.
            if(index > 0) {
                if(browser.listView.getItemCount() > index) {
                    browser.listView.setIndex(index, true);
                }
            }
        } else {
            Log2.logException("File Error", error);
        }

    }
}
