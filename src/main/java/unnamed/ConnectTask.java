/*
 * Runs a track search as a task, online when the owner's mode is 1 and local otherwise, and
 * updates the search icon. On completion it restores the owner's item listener. It then shows a
 * no-results panel, moves the selection, or logs the failure with a message chosen by mode.
 */
package unnamed;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

class ConnectTask extends ActionTask {
    final SearchScreen owner;
    ConnectTask(SearchScreen owner) {
        this.owner = owner;
    }


    @Override
    public void work() throws IOException,
            ParserConfigurationException, SAXException, InvalidVersionException {

        if (this.owner.mode == 1)
            TrackSearch.instance.search();
        else
            TrackSearch.instance.loadLocal();

        owner.updateSearchIcon();
    }

    @Override
    public void onComplete() {

        owner.setItemListener(owner.selfRef);
        owner.selfRef.onAction(null);


        if (error == null) {
            // An empty result list shows the panel with a single no-results entry instead of
            // moving the selection.
            if (TrackSearch.instance.getResultCount() == 0) {
                owner.showProgress();
                TrackSearch2.instance.panel.addItem(AppStrings.NoResultsMessage, null);
                AppController.getDisplay().setCurrent(TrackSearch2.instance.panel);
            } else
                owner.selfRef.moveSelection(3);
        } else {


            error.printStackTrace();

            if (owner.mode == 1)
                Log2.logException(AppStrings.ErrorOnlineTourSearchFailedMessage, error);
            else
                Log2.logException(AppStrings.ErrorLocalTourSearchFailedMessage, error);
        }
    }
}
