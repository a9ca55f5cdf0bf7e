/*
 * A background task that selects a track at a fixed point, then refreshes on success or logs a
 * retry message on failure.
 */
package unnamed;

class DeferredAction extends ActionTask {
    final SearchPanel provider;
    final BaseTrackSelector handler;
    final GeoPoint2 target;

    DeferredAction(SearchPanel provider, BaseTrackSelector handler,
                   GeoPoint2 target) {
        this.provider = provider;
        this.handler = handler;
        this.target = target;
    }

    @Override
    public void work() {
        // The second argument is whatever provider.updateButtons() returns when the task runs.
        handler.selectAt(target, provider.updateButtons());
    }

    @Override
    public void onComplete() {
        if (error == null) {
            handler.refreshAndNotify();
        } else {
            Log2.logException(AppStrings.ErrorOpenTrackRetryMessage, error);
        }
    }
}
