/*
 * Two-way string conversion: encode turns an object into text, and store takes a raw object and a
 * string.
 */
package unnamed;

interface StringCodec {
    String encode(Object src);
    void store(Object raw, String dest);
}
