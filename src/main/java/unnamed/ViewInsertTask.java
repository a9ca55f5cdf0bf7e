package unnamed;

import android.view.View;

/**
 * Command object that adds a view to the host's content layout, before the
 * first Flagged child with a higher state, or shows it if already present.
 *
 */
class ViewInsertTask implements Runnable {

    final WidgetPanelView host;
    final Object view;

    /**
     * Constructor
     *
     * @param host parent
     * @param view the view-instance to be inserted to container
     */
    ViewInsertTask(WidgetPanelView host, Object view) {
        this.host = host;
        this.view = view;
    }

    /**
     * Executes the command.
     */
    @Override
    public void run() {
        // The view must be an android View, or the ClassCastException is thrown outside the try
        // block.
        View vfi = (View) view;
        boolean append = true;
        try {
            if (host.contentLayout.indexOfChild(vfi) != -1) {
                vfi.setVisibility(View.VISIBLE);
            } else {
                if (view instanceof Flagged) {
                    Flagged flagged = (Flagged) view;
                    int cc = host.contentLayout.getChildCount();
                    // Inserts before the first Flagged child whose state is higher than the new
                    // one, which keeps the children in ascending order of state; otherwise the
                    // view is appended at the end.
                    for (int i = 0; append && i < cc; i++) {
                        View vfi2 = host.contentLayout.getChildAt(i);
                        if (vfi2 instanceof Flagged) {
                            Flagged linkedFlagged = (Flagged) vfi2;
                            if (linkedFlagged.getState() > flagged.getState()) {
                                host.contentLayout.addView(vfi, i);
                                append = false;
                            }
                        }
                    }
                }
                if (append) {
                    host.contentLayout.addView(vfi);
                }
                vfi.setVisibility(View.VISIBLE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
