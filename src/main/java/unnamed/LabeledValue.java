/*
 * Titled item pairing a title and optional subtitle with a GeoPoint2 value and a note.
 */
package unnamed;

public class LabeledValue implements TitledItem {

    public String subtitle;
    public String title;
    public GeoPoint2 value;
    public String note;

    @Override
    public String getTitle() {
        // Adds a space and the subtitle only when the subtitle is non-empty; a null title appends
        // the text null.
        StringBuffer buffer = new StringBuffer();
        buffer.append(this.title);
        if (this.subtitle != null && this.subtitle.length() > 0) {
            if (buffer.length() > 0) {
                buffer.append(" ");
            }

            buffer.append(this.subtitle);
        }

        return buffer.toString();
    }

    @Override
    public String toString() {
        // value must not be null, since its toString is called.
        return this.getTitle() + " " + this.value.toString();
    }
}
