/*
 * Handles a dialog choice by showing the owner's self2 again, then starting a load with the stored
 * flag. The last argument is true only when the chosen entry is Dialogs.styleNav.
 */
package unnamed;

class DialogResultHandler2 implements EventListener {
    final boolean flag;
    final BaseMapController owner;

    DialogResultHandler2(BaseMapController owner, boolean flag) {
        this.owner = owner;
        this.flag = flag;
    }

    @Override
    public void onEvent(MenuEntry entry, NotificationTarget target) {
        AppController.getDisplay().setCurrent(this.owner.self2);
        if (entry == Dialogs.styleNav) {
            this.owner.startLoad(this.flag, true, true, true);
        } else {
            this.owner.startLoad(this.flag, true, true, false);
        }

    }
}
