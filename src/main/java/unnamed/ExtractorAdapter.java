/*
 * Transformer that returns the label of an ArrowStyle tag; a tag of any other type throws
 * ClassCastException on the cast.
 */
package unnamed;

class ExtractorAdapter implements Transformer {

    final HistoryController controller;

    ExtractorAdapter( HistoryController controller )
    {
        this.controller = controller;
    }

    @Override
    public Object transform( Object tag )
    {
        return extractText( tag );
    }

    public String extractText( Object tag )
    {
        return (( ArrowStyle) tag).getLabel();
    }
}
