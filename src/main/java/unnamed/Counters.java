/*
 * Plain mutable holder of four public int tallies, each starting at zero.
 */
package unnamed;

public class Counters {
    public int total;
    public int errors;
    public int warnings;
    public int retries  = 0;
}
