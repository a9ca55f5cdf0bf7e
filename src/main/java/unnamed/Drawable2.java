package unnamed;

/**
 * <p>A hittable GUI element.</p>
 *
 */
public interface Drawable2 extends Hittable
{
}
