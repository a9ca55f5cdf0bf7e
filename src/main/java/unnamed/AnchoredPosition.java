package unnamed;

/**
 * Holds a single item together with the relative anchor point derived from
 * an {@link AnchorPoint} value.
 */
public class AnchoredPosition
{

    /** The relative anchor point. */
    final FloatPair anchorPoint;

    /** A fixed-size array holding a single anchored item. */
    final Counter[] anchoredItems;

    /**
     * Constructs a new AnchoredPosition with the specified item and anchor point.
     *
     * @param item The Counter item to anchor.
     * @param anchor The AnchorPoint value defining the position.
     */
    public AnchoredPosition(Counter item, AnchorPoint anchor)
    {
        // Anchor values map to fractions of width and height: 0 is left/top, 1 is right/bottom.
        float x= 0.5f, y= 0.5f; // Default to center for unknown values

        // A null anchor throws NullPointerException here instead of falling back to the centre.
        switch (anchor)
        {
            case UPPER_LEFT_CORNER:
                x= 0.0f; y= 0.0f; break;
            case TOP_CENTER:
                x= 0.5f; y= 0.0f; break;
            case UPPER_RIGHT_CORNER:
                x= 1.0f; y= 0.0f; break;
            case RIGHT_CENTER:
                x= 1.0f; y= 0.5f; break;
            case LOWER_RIGHT_CORNER:
                x= 1.0f; y= 1.0f; break;
            case BOTTOM_CENTER:
                x= 0.5f; y= 1.0f; break;
            case LOWER_LEFT_CORNER:
                x= 0.0f; y= 1.0f; break;
            case LEFT_CENTER:
                x= 0.0f; y= 0.5f; break;
            default:
                // Fallback to center for other values.
                x= 0.5f; y= 0.5f;
                break;
        }

        this.anchorPoint= new FloatPair(x, y);
        // A one-element array holds the item, so the slot itself stays fixed while its content can
        // be replaced.
        this.anchoredItems= new Counter[1];
        this.anchoredItems[0]= item;
    }

    /**
     * Returns the computed anchor point as a FloatPair.
     *
     * @return the FloatPair representing the anchor point.
     */
    public FloatPair getAnchorPoint() {
        return anchorPoint;
    }

    /**
     * Returns the anchored item.
     *
     * @return the Counter instance stored in the anchored position.
     */
    public Counter getItem() {
        return anchoredItems[0];
    }
}
