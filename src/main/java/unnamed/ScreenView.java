package unnamed;

/** A view showing pages through a presenter. */
public abstract class ScreenView extends BaseComponent {

  protected final PolylineLayer presenter;

  /**
   * Initializes the panel.
   *
   * @param host The host of this panel.
   * @param refPoint gives the reference point used to position the view.
   */
  public ScreenView(Context3 host, AnchoredPosition refPoint) {
    super(host);
    presenter = new PolylineLayer(this, refPoint);
    // The presenter also serves as the view of this component.
    view = presenter;
  }

  /** Rebuilds the presenter for the current page count */
  public final void refresh() {
    int size = getPageCount();
    // Call this after the page count changes. The presenter then rebuilds for the new count.
    presenter.createParticles(size);
  }

  protected abstract ServiceEntry createPage(int position);

  public abstract int getPageCount();
}
