/*
 * Runnable that builds and shows an options dialog from the values captured at construction, and
 * does nothing when no display is available.
 */
package unnamed;

final class RequestTask2 implements Runnable
{
    final String name;
    final MenuEntry[] filters;
    final EventListener listener;
    final ChildListener2 resultHandler;
    final BitmapHolder image;
    final TabPanel[] extras;
    
    RequestTask2(final String name, final MenuEntry[] filters, final EventListener listener, final ChildListener2 resultHandler, final BitmapHolder image, final TabPanel[] extras)
    {
        this.name = name;
        this.filters = filters;
        this.listener = listener;
        this.resultHandler = resultHandler;
        this.image = image;
        this.extras = extras;
    }
    
    @Override
    public void run()
    {
        if (AppController.getDisplay() != null)
        {
            final OptionsDialog dlg = new OptionsDialog(this.name);
            // A null filters array falls back to the single default button
            // AppController.defaultColors.
            if (this.filters != null)
            {
                for (int i = 0; i < this.filters.length; ++i)
                {
                    dlg.addButton(this.filters[i]);
                }
            }
            else
            {
                dlg.addButton(AppController.defaultColors);
            }
            // The listener, decorator and icon are each optional and applied only when non-null.
            if (this.listener != null)
            {
                dlg.setItemListener(this.listener);
            }
            if (this.resultHandler != null)
            {
                dlg.setItemDecorator(this.resultHandler);
            }
            if (this.image != null)
            {
                dlg.setIconFrom(this.image);
            }
            // extras has no null check, so callers must pass an array, possibly an empty one; its
            // items are added after all buttons.
            for (int i = 0; i < this.extras.length; ++i)
            {
                dlg.addItem(this.extras[i]);
            }
            // The dialog becomes the current screen only after it is fully configured.
            AppController.getDisplay().setCurrent(dlg);
        }
    }
}
