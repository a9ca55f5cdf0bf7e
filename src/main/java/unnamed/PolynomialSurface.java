package unnamed;

/**
 * Evaluates a nine-term polynomial in latitude and longitude: constant, lat, lon, lat^2, lon^2,
 * lat*lon, lat^2*lon, lat*lon^2, lat^2*lon^2. For example, coefficients 1 and 2 followed by zeros
 * give 7 at latitude 3. An array shorter than nine throws ArrayIndexOutOfBoundsException.
 */
class PolynomialSurface {

    private double[] coefficients = null;

    public PolynomialSurface(double[] coefficients) {
        this.coefficients = coefficients;
    }

    public double evaluate(double latitude, double longitude) {
        return (
                coefficients[0] +
                        coefficients[1]*latitude +
                        coefficients[2]*longitude +
                        coefficients[3]*latitude*latitude +
                        coefficients[4]*longitude*longitude +
                        coefficients[5]*latitude*longitude +
                        coefficients[6]*latitude*latitude*longitude +
                        coefficients[7]*latitude*longitude*longitude +
                        coefficients[8]*latitude*latitude*longitude*longitude
        );
    }

}
