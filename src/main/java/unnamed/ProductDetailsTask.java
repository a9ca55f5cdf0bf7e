/*
 * Background action that shows product details. When the session has no file index and the service
 * is connected, work sends a folder-name request for the listed products; otherwise it dispatches
 * straight away. onComplete then clears the loading toast and shows a new DetailScreen for the
 * session.
 */
package unnamed;

import android.os.RemoteException;

import org.json.JSONException;

class ProductDetailsTask extends ActionTask
{
    final ProductListScreen productRef;
    final AssetPackage session;
    final ProductListScreen detailsView;
    
    ProductDetailsTask(ProductListScreen productList, boolean task, AssetPackage session, ProductListScreen detailsView)
    {
        super(task);
        this.productRef = productList;
        this.session = session;
        this.detailsView = detailsView;
    }
    
    @Override
    public void work() throws RemoteException, JSONException
    {
        if (this.session.fileIndex == null)
        {
            if (ServiceHolder.getInstance().isConnected())
            {
                ServiceHolder.getInstance().sendRequest(ProductCatalog.folderNames(this.productRef.products), new ResultCallback5(this));
                // Returns without dispatching; the ResultCallback5 built around this task receives
                // the response.
                return;
            }
        }
        this.dispatch();
    }
    
    @Override
    public void onComplete()
    {
        this.productRef.onAction((LoadingToast)null);
        try
        {
            this.detailsView.productList = new DetailScreen(this.detailsView, this.session);
            AppController.getDisplay().setCurrent(this.detailsView.productList);
        }
        catch (Exception ex)
        {
            // Screen construction errors are logged, not thrown, and the loading toast has already
            // been cleared by then.
            Log2.logException("Error displaying product details.", ex);
        }
    }
}
