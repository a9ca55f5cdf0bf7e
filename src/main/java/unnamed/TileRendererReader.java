/*
 * Parses the theme with SAX. startElement opens rules on a stack and attaches each line or area
 * style to the innermost open rule; endElement closes rules and, when the root closes, builds the
 * renderer from the top-level rules. Styles take their level numbers from the shared levels
 * counter, whose final value is the total passed to the renderer. A parse error, a bad attribute
 * or a style outside a rule makes read return null, as does a document with no closing rendertheme
 * element.
 */
package unnamed;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Stack;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads a render theme (styles/*.xml): the rendertheme root with its map-background, nested
 * m/rule elements (e, k, v, zoom-min, zoom-max, closed, select) and their line and area styles.
 * Each style gets its own drawing levels in document order.
 */
class TileRendererReader extends DefaultHandler {
    static final LogSink LOG = LogFactory.getLogger(TileRendererReader.class);

    /** Element masks of TileRenderer's geometry types: point, line, polygon. */
    private static final int NODE = 1, LINE = 2, POLY = 4, WAY = LINE | POLY, ANY = 7;

    private final ArrayList<TagFilter3> rules = new ArrayList<TagFilter3>();
    /**
     * Rules not yet closed; the top of the stack is the parent of any nested rule and the owner of
     * any style found.
     */
    private final Stack<TagFilter3> open = new Stack<TagFilter3>();
    private int background = 0xFFFFFFFF;
    private float textScale = 1f;
    /**
     * The next free drawing level: each line takes one level and each area takes two.
     */
    private int levels;
    private TileRenderer result;

    /** The theme of the stream, or null when it cannot be read. */
    static TileRenderer2 read(InputStream input) {
        TileRendererReader handler = new TileRendererReader();
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            // With namespace awareness the parser fills in the local name; name() falls back to
            // the qualified name when it is empty.
            factory.setNamespaceAware(true);
            factory.newSAXParser().parse(input, handler);
        } catch (Exception e) {
            LOG.error("cannot read render theme: " + e.getMessage());
            return null;
        }
        return handler.result;
    }

    private static String name(String localName, String qName) {
        return localName != null && localName.length() > 0 ? localName : qName;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attrs)
            throws SAXException {
        String element = name(localName, qName);
        try {
            if ("rendertheme".equals(element)) {
                String bg = attrs.getValue("map-background");
                if (bg != null)
                    background = ColorUtil.parseColor(bg);
                String scale = attrs.getValue("base-text-scale");
                if (scale != null)
                    textScale = Float.parseFloat(scale);
            } else if ("m".equals(element) || "rule".equals(element)) {
                TagFilter3 rule = createRule(attrs);
                // Only rules opened when the stack is empty go into rules; nested rules are
                // reached through their parent.
                if (open.isEmpty())
                    rules.add(rule);
                else
                    open.peek().addChild(rule);
                open.push(rule);
            } else if ("line".equals(element)) {
                requireRule(element).addKeyRule(createLine(attrs));
            } else if ("area".equals(element)) {
                requireRule(element).addKeyRule(createArea(attrs));
            } else {
                LOG.warn("unknown render theme element: " + element);
            }
        } catch (IllegalArgumentException e) {
            // Number and enum parse errors are IllegalArgumentExceptions, so a bad attribute value
            // fails the whole parse here.
            throw new SAXException(element + ": " + e.getMessage());
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        String element = name(localName, qName);
        if ("m".equals(element) || "rule".equals(element)) {
            open.pop();
        } else if ("rendertheme".equals(element)) {
            RenderRule[] built = new RenderRule[rules.size()];
            // A one-element array serves as a counter shared by all build calls and carried from
            // rule to rule.
            int[] sequence = {0};
            for (int i = 0; i < built.length; i++)
                built[i] = rules.get(i).build(sequence);
            // Built only when the root closes, so result stays null until then.
            result = new TileRenderer(background, textScale, built, levels);
        }
    }

    private TagFilter3 requireRule(String element) {
        if (open.isEmpty())
            throw new IllegalArgumentException("style outside a rule");
        return open.peek();
    }

    private static TagFilter3 createRule(Attributes attrs) {
        TagFilter3 rule = TagFilter3.parse(attrs.getValue("k"), attrs.getValue("v"));

        int mask = ANY;
        String e = attrs.getValue("e");
        // Without e, or with any other value, the rule applies to all three types; closed then
        // narrows it, so e="way" with closed="no" gives 6 & 2 = LINE.
        if ("node".equals(e))
            mask = NODE;
        else if ("way".equals(e))
            mask = WAY;
        String closed = attrs.getValue("closed");
        if ("yes".equals(closed))
            mask &= POLY;
        else if ("no".equals(closed))
            mask &= LINE;
        rule.setLimit(mask);

        String min = attrs.getValue("zoom-min");
        String max = attrs.getValue("zoom-max");
        // A single bound still sets a range, with the missing one taking 0 or 31.
        if (min != null || max != null)
            rule.setBitRange(min == null ? 0 : Byte.parseByte(min), max == null ? 31 : Byte.parseByte(max));

        // select="first": only the first matching child; "when-matched": only after a match
        String select = attrs.getValue("select");
        int flags = 0;
        if ("first".equals(select))
            flags |= 1;
        else if ("when-matched".equals(select))
            flags |= 2;
        rule.setFlags(flags);
        return rule;
    }

    private LineData createLine(Attributes attrs) {
        String stroke = attrs.getValue("stroke");
        String width = attrs.getValue("width");
        String cap = attrs.getValue("cap");
        String stipple = attrs.getValue("stipple");
        String stippleStroke = attrs.getValue("stipple-stroke");
        String stippleWidth = attrs.getValue("stipple-width");
        String fade = attrs.getValue("fade");
        String blur = attrs.getValue("blur");

        // The cap is round unless one is given; the name is upper-cased before valueOf, which
        // throws on an unknown name.
        CapStyle capStyle = CapStyle.ROUND;
        if (cap != null)
            capStyle = CapStyle.valueOf(cap.toUpperCase());

        // Takes the next level and advances the counter; fix is on only for the exact text "true".
        return new LineData(levels++, attrs.getValue("id"),
                stroke == null ? 0xFF000000 : ColorUtil.parseColor(stroke),
                width == null ? 1f : Float.parseFloat(width), capStyle,
                "true".equals(attrs.getValue("fix")),
                stipple == null ? 0 : Integer.parseInt(stipple),
                stippleStroke == null ? 0xFF000000 : ColorUtil.parseColor(stippleStroke),
                stippleWidth == null ? 0f : Float.parseFloat(stippleWidth),
                fade == null ? -1 : Integer.parseInt(fade),
                blur == null ? 0f : Float.parseFloat(blur), false);
    }

    private LabelItem2 createArea(Attributes attrs) {
        StyleBuilder b = new StyleBuilder().reset();
        // The area keeps the first of its two levels in fontSize.
        b.fontSize = levels;
        // the area and its outline take one level each
        levels += 2;
        b.fontName = attrs.getValue("id");
        String fill = attrs.getValue("fill");
        if (fill != null)
            b.textColor = ColorUtil.parseColor(fill);
        String stroke = attrs.getValue("stroke");
        if (stroke != null)
            b.shadowColor = ColorUtil.parseColor(stroke);
        String strokeWidth = attrs.getValue("stroke-width");
        if (strokeWidth != null)
            b.scale = Float.parseFloat(strokeWidth);
        String fade = attrs.getValue("fade");
        if (fade != null)
            b.fillColor = Integer.parseInt(fade);
        String blend = attrs.getValue("blend");
        if (blend != null)
            b.borderColor = Integer.parseInt(blend);
        String blendFill = attrs.getValue("blend-fill");
        if (blendFill != null)
            b.outlineColor = ColorUtil.parseColor(blendFill);
        return b.build();
    }
}
