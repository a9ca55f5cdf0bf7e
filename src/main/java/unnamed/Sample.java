/*
 * Immutable record of a sample's id, label, kind, source, weight and scale.
 */
package unnamed;

public class Sample {
    private int id;
    private String label;
    private String kind;
    private String source;
    private int weight;
    private double scale;

    public Sample(int id, String label, String kind, String source, double scale, int weight) {
        this.id = id;
        this.label = label;
        this.kind = kind;
        this.source = source;
        this.scale = scale;
        this.weight = weight;
    }

    public int getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public String getKind() {
        return kind;
    }

    public String getSource() {
        return source;
    }

    public int getWeight() {
        return weight;
    }

    /**
     * Returns weight times unscaled divided by scale, in double arithmetic. For example, weight 2,
     * unscaled 10 and scale 4 give 5.0. A scale of 0 gives Infinity or NaN rather than an
     * exception.
     */
    public double scaledValue(double unscaled){
        return getWeight() * unscaled / scale;
    }
}
