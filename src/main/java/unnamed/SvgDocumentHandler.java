/*
 * Renders a subset of SVG onto a bitmap's canvas as a SAX handler. startElement draws rect, line,
 * circle, ellipse, polygon, polyline and path elements as they stream in, while gradient stops are
 * collected and turned into shaders at the gradient's end. Groups push a transform that their end
 * pops, and display-none groups hide their subtree through a depth counter. Filled geometry widens
 * viewBounds in SVG units, and a group with id bounds records its rect into rectBounds instead.
 * The fill and stroke helpers set the shared canvas paint right before each draw call.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

class SvgDocumentHandler extends DefaultHandler {
    /**
     * Read only when the svg element arrives, so it must be set before parsing reaches that
     * element.
     */
    ScaleMode scaleMode = ScaleMode.Default;
    /**
     * True from the start of a group whose id is bounds (any case) until the next closing group;
     * meanwhile only rect elements are read, and only for their extent.
     */
    private boolean inBoundsGroup;
    /**
     * Set by a group with display none; while it is true no shape is drawn, but gradient
     * definitions and stops are still collected.
     */
    private boolean inHiddenGroup;
    BitmapHolder document;
    GraphicsCanvas canvas;
    float scaleX;
    float scaleY;
    /**
     * One entry per pushTransform: the canvas state saved before a transform was applied, or null
     * when nothing was applied.
     */
    Stack transformStack;
    /**
     * Scratch rectangle reused for path extents and ellipse ovals; its value only means something
     * right after it is set.
     */
    FloatQuad shapeBounds;
    /**
     * Extent of the last rect inside the bounds group, or null if none was seen.
     */
    FloatQuad rectBounds;
    /**
     * Union of filled or stroked-line geometry in untransformed SVG units; it starts inverted at
     * plus and minus infinity, so the first point sets all four sides.
     */
    FloatQuad viewBounds;
    /**
     * When non-null, a paint color equal to sourceColor, with alpha ignored, is replaced by
     * targetColor.
     */
    Integer sourceColor;
    Integer targetColor;
    boolean monochrome;
    /**
     * Maps gradient id to shader for fill url(#id) references; it is cleared whenever a group
     * ends.
     */
    HashMap gradients;
    /**
     * Maps gradient id to its parsed record and survives group ends, so later gradients can
     * inherit from it through href.
     */
    HashMap gradientDefs;
    /**
     * Gradient whose stop elements are currently being collected.
     */
    PointRecord2 currentGradient;
    /**
     * Count of open groups since the hidden group began, that group included; drawing resumes when
     * the count falls to zero.
     */
    private int hiddenDepth;

    /**
     * Takes the canvas from the document once and turns on anti-aliasing; every later draw goes to
     * that canvas.
     */
    SvgDocumentHandler(BitmapHolder document) {
        super();
        shapeBounds = new FloatQuad();
        rectBounds = null;
        viewBounds = new FloatQuad(Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY, Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY);
        sourceColor = null;
        targetColor = null;
        monochrome = false;
        gradients = new HashMap();
        gradientDefs = new HashMap();
        currentGradient = null;
        inHiddenGroup = false;
        hiddenDepth = 0;
        inBoundsGroup = false;
        transformStack = new Stack();
        this.document = document;
        canvas = this.document.getCanvas();
        canvas.setAntiAlias(true);
    }

    public void setScaleMode(ScaleMode scaleMode) {
        this.scaleMode = scaleMode;
    }

    public void setColorReplacement(Integer sourceColor, Integer targetColor) {
        this.sourceColor = sourceColor;
        this.targetColor = targetColor;
    }

    public void setMonochrome(boolean monochrome) {
        this.monochrome = monochrome;
    }

    @Override
    public void startDocument() {
    }

    @Override
    public void endDocument() {
    }

    /**
     * Prepares the canvas paint for a fill and tells whether to fill at all. Display none never
     * fills, and monochrome mode fills with one fixed color. url(#id) uses the shader registered
     * under that id and fails if there is none; otherwise a parsed fill color is used. With
     * neither fill nor stroke given, color 0 is used, while a fill that is set but does not parse
     * as a color, such as none, disables the fill.
     */
    private boolean applyFill(AttributeReader reader, HashMap shaders) {
        boolean painted;
        if ("none".equals(reader.getString("display"))) {
            painted = false;
        } else if (monochrome) {
            canvas.setColor2(16777215);
            painted = true;
        } else {
            String fill = reader.getString("fill");
            ShaderHolder shader;
            if (fill != null && fill.startsWith("url(#")) {
                // Strips the five-character prefix and the closing parenthesis, so url(#grad1)
                // gives grad1.
                shader = (ShaderHolder) shaders.get(fill.substring(5, fill.length() - 1));
                if (shader != null) {
                    canvas.setShaderHolder(shader);
                    painted = true;
                } else {
                    painted = false;
                }
            } else {
                // Clears any shader left from an earlier gradient fill so that the plain color
                // takes effect.
                canvas.setShaderHolder((ShaderHolder) null);
                Integer fillColor = reader.getInteger("fill");
                if (fillColor != null) {
                    setPaintColor(reader, fillColor, true);
                    painted = true;
                } else if (reader.getString("fill") == null && reader.getString("stroke") == null) {
                    setPaintColor(reader, Integer.valueOf(0), true);
                    painted = true;
                } else {
                    painted = false;
                }
            }
        }

        return painted;
    }

    /**
     * Sets the paint for a stroke and returns true only when a stroke color parses; monochrome
     * mode and display none never stroke. Cap and join keep their earlier canvas values when the
     * attribute is absent or unrecognised.
     */
    private boolean applyStroke(AttributeReader reader) {
        boolean painted = false;
        if (!monochrome && !"none".equals(reader.getString("display"))) {
            Integer strokeColor = reader.getInteger("stroke");
            if (strokeColor != null) {
                setPaintColor(reader, strokeColor, false);
                Float strokeWidth = reader.getFloat("stroke-width");
                if (strokeWidth != null) {
                    canvas.getScale(strokeWidth.floatValue());
                }

                String lineCap = reader.getString("stroke-linecap");
                if ("round".equals(lineCap)) {
                    canvas.setStrokeCap(4);
                } else if ("square".equals(lineCap)) {
                    canvas.setStrokeCap(5);
                } else if ("butt".equals(lineCap)) {
                    canvas.setStrokeCap(6);
                }

                String lineJoin = reader.getString("stroke-linejoin");
                if ("miter".equals(lineJoin)) {
                    canvas.setStrokeJoin(7);
                } else if ("round".equals(lineJoin)) {
                    canvas.setStrokeJoin(8);
                } else if ("bevel".equals(lineJoin)) {
                    canvas.setStrokeJoin(9);
                }

                painted = true;
            }
        }

        return painted;
    }

    /**
     * Builds a gradient record from attributes: endpoints for a linear gradient, center and radius
     * for a radial one, each defaulting to 0. An optional gradientTransform is parsed, and an href
     * loses its leading hash so it matches the stored ids.
     */
    private PointRecord2 createGradient(boolean linear, Attributes attrs) {
        PointRecord2 gradient = new PointRecord2();
        gradient.id = SvgParser.getAttribute("id", attrs);
        gradient.linear = linear;
        if (linear) {
            gradient.x1 = SvgParser.getFloatAttr("x1", attrs, 0.0F);
            gradient.x2 = SvgParser.getFloatAttr("x2", attrs, 0.0F);
            float x2Value = gradient.x2;
            gradient.y1 = SvgParser.getFloatAttr("y1", attrs, 0.0F);
            gradient.y2 = SvgParser.getFloatAttr("y2", attrs, 0.0F);
        } else {
            gradient.cx = SvgParser.getFloatAttr("cx", attrs, 0.0F);
            gradient.cy = SvgParser.getFloatAttr("cy", attrs, 0.0F);
            gradient.r = SvgParser.getFloatAttr("r", attrs, 0.0F);
        }

        String transform = SvgParser.getAttribute("gradientTransform", attrs);
        if (transform != null) {
            gradient.transform = SvgParser.parseTransform(transform);
        }

        String href = SvgParser.getAttribute("href", attrs);
        if (href != null) {
            gradient.href = href.startsWith("#") ? href.substring(1) : href;
        }

        return gradient;
    }

    /**
     * Forces the color opaque and applies the source-to-target swap. It then sets alpha from
     * opacity, falling back to fill-opacity or stroke-opacity, and to 255 when neither is present.
     */
    private void setPaintColor(AttributeReader reader, Integer color, boolean fill) {
        // Keeps the low 24 bits and sets alpha to 255, so any alpha in the parsed value is
        // dropped.
        int paintColor = 255 << 24 | color & 16777215;
        // replace the configured source color (compared without alpha) by the target color
        if (sourceColor != null && (255 << 24 | sourceColor & 16777215) == paintColor) {
            paintColor = targetColor;
        }

        canvas.setColor2(paintColor);
        Float opacity = reader.getFloat("opacity");
        if (opacity == null) {
            opacity = reader.getFloat(fill ? "fill-opacity" : "stroke-opacity");
        }

        if (opacity == null) {
            canvas.setAlpha(255);
        } else {
            // Example: opacity 0.5 gives (int) 127.5, so alpha is 127.
            canvas.setAlpha((int) (opacity * 255.0F));
        }

    }

    /**
     * Grows viewBounds to include the point; left and top keep the smallest x and y, right and
     * bottom the largest.
     */
    private void extendBounds(float x, float y) {
        if (x < viewBounds.left) {
            viewBounds.left = x;
        }

        if (x > viewBounds.right) {
            viewBounds.right = x;
        }

        if (y < viewBounds.top) {
            viewBounds.top = y;
        }

        if (y > viewBounds.bottom) {
            viewBounds.bottom = y;
        }

    }

    /**
     * Adds two opposite corners; a negative width or height still works because each corner is
     * compared on its own.
     */
    private void extendBoundsRect(float x, float y, float width, float height) {
        extendBounds(x, y);
        extendBounds(x + width, y + height);
    }

    /**
     * Uses shapeBounds as scratch, so it overwrites whatever an ellipse stored there.
     */
    private void extendBoundsPath(DashedPath path) {
        path.computeBounds(shapeBounds, false);
        extendBounds(shapeBounds.left, shapeBounds.top);
        extendBounds(shapeBounds.right, shapeBounds.bottom);
    }

    /**
     * Always pushes exactly one entry, so each call pairs with one popTransform. The transform is
     * applied only on GraphicsSurface canvases, after the prior state from getPaint is saved.
     */
    private void pushTransform(Attributes attrs) {
        String transform = SvgParser.getAttribute("transform", attrs);
        if (transform != null && canvas instanceof GraphicsSurface) {
            Transform parsed = SvgParser.parseTransform(transform);
            transformStack.push(canvas.getPaint());
            canvas.concatTransform(parsed);
        } else {
            transformStack.push(null);
        }

    }

    /**
     * Restores the saved state when one was recorded; a null entry means the element changed
     * nothing.
     */
    private void popTransform() {
        if (transformStack.size() > 0 && canvas instanceof GraphicsSurface) {
            Transform previous = (Transform) transformStack.pop();
            if (previous != null) {
                canvas.setPaint(previous);
            }
        }

    }

    /**
     * Dispatches on the element's local name. Alpha and shadow are reset first so that no element
     * inherits them from the previous one. Shapes are skipped inside hidden groups, and in the
     * bounds group every element except rect is ignored.
     */
    @Override
    public void startElement(String uri, String localName, String qName, Attributes attrs) {
        canvas.setAlpha(255);
        canvas.setShadow(false);
        if (inBoundsGroup) {
            if (localName.equals("rect")) {
                Float x = SvgParser.parseFloatOrNull("x", attrs);
                // A missing x or y defaults to 0, but width and height must be present here.
                Float left = x == null ? 0.0F : x;
                Float y = SvgParser.parseFloatOrNull("y", attrs);
                Float top = y == null ? 0.0F : y;
                Float width = SvgParser.parseFloatOrNull("width", attrs);
                Float height = SvgParser.parseFloatOrNull("height", attrs);
                // Stores the extent as left, top, right, bottom: x 10, y 20, width 30 and height
                // 40 give 10, 20, 40, 60.
                rectBounds = new FloatQuad(left, top, left + width, top + height);
            }
        } else if (localName.equals("svg")) {
            String viewBox = SvgParser.getAttribute("viewBox", attrs);
            int width;
            int height;
            // Without a viewBox, the width and height attributes must be plain integers, because
            // Integer.valueOf rejects units and decimals.
            if (viewBox == null) {
                width = Integer.valueOf(SvgParser.getAttribute("width", attrs));
                height = Integer.valueOf(SvgParser.getAttribute("height", attrs));
            } else {
                // Expects viewBox values separated by single spaces; the third and fourth values
                // are the width and height.
                String[] parts = viewBox.split(" ");
                width = Integer.valueOf(parts[2]);
                height = Integer.valueOf(parts[3]);
            }

            float widthRatio = (float) document.getWidth() / width;
            float heightRatio = (float) document.getHeight() / height;
            // Default and Center keep the aspect ratio by using the smaller ratio. A 200 by 100
            // bitmap with a 50 by 50 viewBox gives ratios 4 and 2, so both scales are 2; ScaleFill
            // would use 4 and 2.
            scaleX = Math.min(widthRatio, heightRatio);
            scaleY = scaleX;
            if (scaleMode == ScaleMode.ScaleFill) {
                scaleX = widthRatio;
                scaleY = heightRatio;
            }

            if (scaleMode == ScaleMode.Center) {
                // Centers the scaled drawing; with the numbers above, the offsets are (200 - 100)
                // / 2 = 50 and (100 - 100) / 2 = 0.
                float offsetX = ((float) document.getWidth() - width * scaleX) / 2.0F;
                float offsetY = ((float) document.getHeight() - height * scaleY) / 2.0F;
                canvas.translate((int) offsetX, (int) offsetY);
            }

            // Scales about the origin after the translate, so later SVG coordinates land in the
            // centered area.
            canvas.scaleAround(scaleX, scaleY, 0.0F, 0.0F);
        } else if (localName.equals("defs")) {
        } else if (localName.equals("linearGradient")) {
            currentGradient = createGradient(true, attrs);
        } else if (localName.equals("radialGradient")) {
            currentGradient = createGradient(false, attrs);
        } else if (localName.equals("stop")) {
            // Stops that appear outside a gradient are ignored.
            if (currentGradient != null) {
                // The offset attribute must be present, since it is unboxed into a float.
                float offset = SvgParser.parseFloatOrNull("offset", attrs);
                String style = SvgParser.getAttribute("style", attrs);
                KeyValueParser styleParser = new KeyValueParser(style);
                String stopColor = styleParser.getValue("stop-color");
                // Without stop-color the value stays -1, and OR-ing in an alpha leaves it
                // unchanged.
                int color = -1;
                if (stopColor != null) {
                    if (stopColor.startsWith("#")) {
                        // Takes hex digits with or without a leading hash; anything else makes
                        // Integer.parseInt throw.
                        color = Integer.parseInt(stopColor.substring(1), 16);
                    } else {
                        color = Integer.parseInt(stopColor, 16);
                    }
                }

                String stopOpacity = styleParser.getValue("stop-opacity");
                if (stopOpacity != null) {
                    // Opacity becomes the top byte: 0.5 rounds 127.5 to 128, which is shifted into
                    // bits 24 to 31.
                    color |= Math.round(Float.parseFloat(stopOpacity) * 255.0F) << 24;
                } else {
                    color |= 255 << 24;
                }

                // Offsets and colors are appended together, so their indices pair up.
                currentGradient.offsets.add(offset);
                currentGradient.colors.add(Integer.valueOf(color));
            }
        } else if (localName.equals("g")) {
            // A bounds group is not drawn; it only supplies rectBounds.
            if ("bounds".equalsIgnoreCase(SvgParser.getAttribute("id", attrs))) {
                inBoundsGroup = true;
            }

            // Counts nested groups inside a hidden one. The hidden group itself sets the count to
            // 1 below, so display none on an already hidden nested group adds no extra level.
            if (inHiddenGroup) {
                ++hiddenDepth;
            }

            if ("none".equals(SvgParser.getAttribute("display", attrs)) && !inHiddenGroup) {
                inHiddenGroup = true;
                hiddenDepth = 1;
            }

            // Groups push an entry even without a transform, and the matching pop happens at the
            // group's end.
            pushTransform(attrs);
        } else if (!inHiddenGroup && localName.equals("rect")) {
            Float x = SvgParser.parseFloatOrNull("x", attrs);
            if (x == null) {
                x = 0.0F;
            }

            Float y = SvgParser.parseFloatOrNull("y", attrs);
            if (y == null) {
                y = 0.0F;
            }

            Float width = SvgParser.parseFloatOrNull("width", attrs);
            Float height = SvgParser.parseFloatOrNull("height", attrs);
            // The rect's own transform applies only while it is drawn and is popped right after.
            pushTransform(attrs);
            AttributeReader reader = new AttributeReader(attrs);
            if (applyFill(reader, gradients)) {
                // Bounds grow only when a fill is painted and use raw SVG values, so a rect that
                // is only stroked leaves them unchanged.
                extendBoundsRect(x, y, width, height);
                canvas.fillRect((float) SvgParser.toPixels(x), (float) SvgParser.toPixels(y), (float) SvgParser.toPixels(width), (float) SvgParser.toPixels(height));
            }

            // The stroke comes after the fill call because applyStroke overwrites the paint the
            // fill used.
            if (applyStroke(reader)) {
                canvas.strokeRect((float) SvgParser.toPixels(x), (float) SvgParser.toPixels(y), (float) SvgParser.toPixels(width), (float) SvgParser.toPixels(height));
            }

            popTransform();
        } else if (!inHiddenGroup && localName.equals("line")) {
            Float x1 = SvgParser.parseFloatOrNull("x1", attrs);
            Float x2 = SvgParser.parseFloatOrNull("x2", attrs);
            Float y1 = SvgParser.parseFloatOrNull("y1", attrs);
            Float y2 = SvgParser.parseFloatOrNull("y2", attrs);
            AttributeReader reader = new AttributeReader(attrs);
            // A line is drawn and measured only when it has a stroke color, and all four
            // coordinates must be present.
            if (applyStroke(reader)) {
                pushTransform(attrs);
                extendBounds(x1.floatValue(), y1.floatValue());
                extendBounds(x2.floatValue(), y2.floatValue());
                canvas.drawLine(SvgParser.toPixels(x1), SvgParser.toPixels(y1), SvgParser.toPixels(x2), SvgParser.toPixels(y2));
                popTransform();
            }
        } else if (!inHiddenGroup && localName.equals("circle")) {
            Float cx = SvgParser.parseFloatOrNull("cx", attrs);
            Float cy = SvgParser.parseFloatOrNull("cy", attrs);
            Float r = SvgParser.parseFloatOrNull("r", attrs);
            // A circle missing any of cx, cy or r is skipped.
            if (cx != null && cy != null && r != null) {
                pushTransform(attrs);
                AttributeReader reader = new AttributeReader(attrs);
                if (applyFill(reader, gradients)) {
                    extendBounds(cx.floatValue() - r.floatValue(), cy.floatValue() - r.floatValue());
                    extendBounds(cx.floatValue() + r.floatValue(), cy.floatValue() + r.floatValue());
                    canvas.fillCircle(SvgParser.toPixels(cx), SvgParser.toPixels(cy), SvgParser.toPixels(r));
                }

                if (applyStroke(reader)) {
                    canvas.strokeCircle(SvgParser.toPixels(cx), SvgParser.toPixels(cy), SvgParser.toPixels(r));
                }

                popTransform();
            }
        } else if (!inHiddenGroup && localName.equals("ellipse")) {
            Float cx = SvgParser.parseFloatOrNull("cx", attrs);
            Float cy = SvgParser.parseFloatOrNull("cy", attrs);
            Float rx = SvgParser.parseFloatOrNull("rx", attrs);
            Float ry = SvgParser.parseFloatOrNull("ry", attrs);
            if (cx != null && cy != null && rx != null && ry != null) {
                pushTransform(attrs);
                AttributeReader reader = new AttributeReader(attrs);
                // The oval box is set before fill and stroke so that both draw the same rectangle.
                shapeBounds.set(cx - rx, cy - ry, cx + rx, cy + ry);
                if (applyFill(reader, gradients)) {
                    extendBounds(cx.floatValue() - rx.floatValue(), cy.floatValue() - ry.floatValue());
                    extendBounds(cx.floatValue() + rx.floatValue(), cy.floatValue() + ry.floatValue());
                    canvas.fillOval(shapeBounds);
                }

                if (applyStroke(reader)) {
                    canvas.strokeOval(shapeBounds);
                }

                popTransform();
            }
        } else if (!inHiddenGroup && (localName.equals("polygon") || localName.equals("polyline"))) {
            ItemListHolder points = SvgParser.parsePoints("points", attrs);
            if (points != null) {
                DashedPath path = new DashedPath();
                ArrayList coords = points.items;
                // Needs at least one x,y pair; values are read in pairs, so the count must be
                // even.
                if (coords.size() > 1) {
                    pushTransform(attrs);
                    AttributeReader reader = new AttributeReader(attrs);
                    path.jumpTo(((Float) coords.get(0)).floatValue(), ((Float) coords.get(1)).floatValue());

                    for (int i = 2; i < coords.size(); i += 2) {
                        path.lineTo(((Float) coords.get(i)).floatValue(), ((Float) coords.get(i + 1)).floatValue());
                    }

                    // Only a polygon closes the path; a polyline stays open.
                    if (localName.equals("polygon")) {
                        path.close();
                    }

                    if (applyFill(reader, gradients)) {
                        extendBoundsPath(path);
                        canvas.fillPath(path);
                    }

                    if (applyStroke(reader)) {
                        canvas.strokePath(path);
                    }

                    popTransform();
                }
            }
        } else if (!inHiddenGroup && localName.equals("path")) {
            DashedPath path = SvgParser.parsePath(SvgParser.getAttribute("d", attrs));
            pushTransform(attrs);
            AttributeReader reader = new AttributeReader(attrs);
            if (applyFill(reader, gradients)) {
                // Bounds use the path's computed extent before any transform is applied.
                extendBoundsPath(path);
                canvas.fillPath(path);
            }

            if (applyStroke(reader)) {
                canvas.strokePath(path);
            }

            popTransform();
        } else {
            boolean hidden = inHiddenGroup;
        }

    }

    @Override
    public void characters(char[] ch, int start, int length) {
    }

    /**
     * Finishes gradients and groups; the closing svg element and other elements need nothing here.
     * A gradient without an id is discarded. An href can only inherit from a gradient whose end
     * has already been seen, because lookups go to gradientDefs.
     */
    @Override
    public void endElement(String uri, String localName, String qName) {
        if (!localName.equals("svg")) {
            int i;
            int[] colors;
            float[] offsets;
            if (localName.equals("linearGradient")) {
                if (currentGradient.id != null) {
                    PointRecord2 parent;
                    if (currentGradient.href != null) {
                        parent = (PointRecord2) gradientDefs.get(currentGradient.href);
                        if (parent != null) {
                            // The referenced record's copy is given the current record, and its
                            // result replaces the current one before the stop arrays are built.
                            currentGradient = parent.copy(currentGradient);
                        }
                    }

                    // Converts the collected stops into the arrays the shader constructor takes.
                    colors = new int[currentGradient.colors.size()];

                    for (int j = 0; j < colors.length; ++j) {
                        colors[j] = ((Integer) currentGradient.colors.get(j)).intValue();
                    }

                    offsets = new float[currentGradient.offsets.size()];

                    for (i = 0; i < offsets.length; ++i) {
                        offsets[i] = ((Float) currentGradient.offsets.get(i)).floatValue();
                    }

                    int length = colors.length;
                    // Gradient coordinates are used as given; the shader's matrix comes from
                    // gradientTransform when one is present.
                    LinearGradientShader shader = new LinearGradientShader(currentGradient.x1, currentGradient.y1, currentGradient.x2, currentGradient.y2, colors, offsets);
                    if (currentGradient.transform != null) {
                        shader.applyMatrix(currentGradient.transform);
                    }

                    // The shader serves url(#id) fills and the record serves later href lookups; a
                    // repeated id replaces the earlier entry.
                    gradients.put(currentGradient.id, shader);
                    gradientDefs.put(currentGradient.id, currentGradient);
                }
            } else {
                RadialGradientShader shader;
                if (localName.equals("radialGradient")) {
                    if (currentGradient.id != null) {
                        PointRecord2 parent;
                        if (currentGradient.href != null) {
                            parent = (PointRecord2) gradientDefs.get(currentGradient.href);
                            if (parent != null) {
                                currentGradient = parent.copy(currentGradient);
                            }
                        }

                        colors = new int[currentGradient.colors.size()];

                        for (int j = 0; j < colors.length; ++j) {
                            colors[j] = ((Integer) currentGradient.colors.get(j)).intValue();
                        }

                        offsets = new float[currentGradient.offsets.size()];

                        for (i = 0; i < offsets.length; ++i) {
                            offsets[i] = ((Float) currentGradient.offsets.get(i)).floatValue();
                        }

                        if (currentGradient.href != null) {
                            parent = (PointRecord2) gradientDefs.get(currentGradient.href);
                            if (parent != null) {
                                currentGradient = parent.copy(currentGradient);
                            }
                        }

                        // Radial shaders take their center and radius from the record, which may
                        // have been inherited through href.
                        shader = new RadialGradientShader(currentGradient.cx, currentGradient.cy, currentGradient.r, colors, offsets);
                        if (currentGradient.transform != null) {
                            shader.applyMatrix(currentGradient.transform);
                        }

                        gradients.put(currentGradient.id, shader);
                        gradientDefs.put(currentGradient.id, currentGradient);
                    }
                } else if (localName.equals("g")) {
                    // Any closing group ends bounds mode, even one nested inside the bounds group.
                    if (inBoundsGroup) {
                        inBoundsGroup = false;
                    }

                    if (inHiddenGroup) {
                        --hiddenDepth;
                        // Example: a hidden group opens at 1 and a nested group raises it to 2;
                        // closing both returns it to 0, and drawing resumes.
                        if (hiddenDepth == 0) {
                            inHiddenGroup = false;
                        }
                    }

                    // Pops the entry that was pushed at the group's start.
                    popTransform();
                    // Shaders are dropped at each group end, so url(#id) only finds gradients
                    // ended since the last closing group, while gradientDefs keeps the records.
                    gradients.clear();
                }
            }
        }

    }
}
