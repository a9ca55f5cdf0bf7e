/*
 * When run, replays seven captured values as one showItem call on the owning FileView, so that
 * call can be posted and made later. The constructor stores every argument as given and checks
 * none of them.
 */
package unnamed;

class DeferredCall3 implements Runnable {

    final FileView owner;
    final String name;
    final BitmapHolder field;
    final Object value;
    final boolean enabled;
    final StringResolver itemAction;
    final MenuEntry[] commands;

    DeferredCall3(FileView owner, String name, BitmapHolder field, Object value, boolean enabled, StringResolver itemAction, MenuEntry[] commands) {
        this.owner = owner;
        this.name = name;
        this.field = field;
        this.value = value;
        this.enabled = enabled;
        this.itemAction = itemAction;
        this.commands = commands;
    }

    @Override
    public void run() {
        owner.showItem(name, field, value, enabled, itemAction, commands);
    }
}
