package unnamed;

/**
 * Rectangle edges given as four integer coordinates.
 */
class Bounds
{
    int left;
    int top;
    int right;
    int bottom;
}
