/*
 * Holds a 2D point read as two doubles from a BinaryReader, optionally remapped through an
 * Interpolator2, and prints it as "(x, y)".
 */
package unnamed;

public class Coordinate {
    public double x;
    public double y;

    void readFrom(BinaryReader strean, Interpolator2 i)
    {
        x = strean.readDouble(false);
        y = strean.readDouble(false);
        if(i != null) {
            double [] interp = i.interpolate(x, y);
            x = interp[0];
            y = interp[1];
        }
    }
    
    @Override
    public String toString()
    {
        return "(" + x + ", " + y + ")";
    }
}
