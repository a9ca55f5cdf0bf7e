package unnamed;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Runs the search in work and updates the screen in onComplete.
 */
class ConnectTask extends ActionTask {
    final SearchScreen owner;
    ConnectTask(SearchScreen owner) {
        this.owner = owner;
    }


    @Override
    public void work() throws IOException,
            ParserConfigurationException, SAXException, InvalidVersionException {

        // Mode 1 searches online; any other mode loads local results.
        if (this.owner.mode == 1)
            TrackSearch.instance.search();
        else
            TrackSearch.instance.loadLocal();

        owner.advance();
    }

    @Override
    public void onComplete() {

        owner.setListener(owner.selfRef);
        owner.selfRef.onAction(null);


        // With no error, zero results show a message panel; otherwise the screen moves to step 3.
        if (error == null) {
            if (TrackSearch.instance.getCount() == 0) {
                owner.showProgress();
                TrackSearch2.instance.panel.showMessage(AppStrings.NoResultsMessage, null);
                AppController.getDisplay().setCurrent(TrackSearch2.instance.panel);
            } else
                owner.selfRef.setStep(3);
        } else {


            // A version mismatch sets a session flag before the error is logged.
            if (error instanceof InvalidVersionException) {
                SessionManager.getSession().setFlag(true);
            }

            error.printStackTrace();

            if (owner.mode == 1)
                Log2.logException(AppStrings.ErrorOnlineTourSearchFailedMessage, error);
            else
                Log2.logException(AppStrings.ErrorLocalTourSearchFailedMessage, error);
        }
    }
}
