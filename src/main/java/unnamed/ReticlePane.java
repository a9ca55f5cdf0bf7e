/*
 * Map overlay that draws the centre crosshair, an optional centre point, a direction arrow and, in
 * some compass modes, a compass ring with cardinal labels and a turning pointer. The constructor
 * registers three preferences with PropertyStore, names this pane as the change callback, and
 * reads each one through accept. contains is the drawing pass. It calls drawAt, which sizes the
 * ring and hands off to drawReticle, where the ring outline stays cached until the centre moves.
 */
package unnamed;

import javax.microedition.midlet.MIDlet;

public class ReticlePane extends MapCanvas implements StringCallback3 {
    private BitmapHolder centerMarker;
    private int centralIndex;
    private int state = 0;
    private boolean enabled2 = true;
    private boolean extrasVisible = true;
    /**
     * Static, so the mode set in accept is what the static getPointerValue reads.
     */
    private static int directionMode;
    private int compassMode;
    BitmapHolder bannerMarker = null;
    private int labelWidth;
    private int size;
    private int radius;
    private DashedPath reticleCache;
    private int cachedX;
    private int cachedY;
    TriangleRenderer pointerShape;
    private boolean pressed;
    private int touchX;
    private int touchY;

    public ReticlePane(TrackSelectionListener host) {
        super(host);

        // A failure here is only logged, which leaves the remaining fields at their defaults.
        try {
            PropertyStore.getInstance().setItemPolicy("direction pointer", "1", new DescriptorInfo(16, 3, 2, AppStrings.DirectionPointerLabel, AppStrings.DirectionPointerDescription, new Choice(AppStrings.CompassSensitivityOptions), this));
            // Calling accept at once loads each mode without waiting for a change.
            this.accept("direction pointer");
            PropertyStore.getInstance().setItemPolicy("compass", "2", new DescriptorInfo(16, 3, 2, AppStrings.CompassDirectionPointerLabel, AppStrings.CompassDirectionPointerDescription, new Choice(AppStrings.ToggleBlinkOptions), this));
            this.accept("compass");
            PropertyStore.getInstance().setItemPolicy("central point", "2", new DescriptorInfo(16 | 256, 3, 2, AppStrings.CenterPointLabel, AppStrings.CenterPointDescription, new Choice(AppStrings.BlinkingOptions), this));
            this.accept("central point");
            this.size = AppController.boldMediumFont.getLineHeight();
            // Width of 'W', used to keep the east label inside the ring.
            this.labelWidth = AppController.boldMediumFont.measureChar('W');
            if (this.radius % 2 == 0) {
                this.radius /= 2;
            } else {
                this.radius = this.radius / 2 + 1;
            }

            // The radius becomes the font's line height, which sets the tick depth and pointer
            // size in drawReticle, and size becomes half of it.
            this.radius = this.size;
            this.size /= 2;
        } catch (Exception e) {
            Log2.logException("Can't init Reticle properties", e);
        }

    }

    @Override
    public synchronized void accept(String key) {
        // Any other key rereads "central point".
        if (key.equals("direction pointer")) {
            directionMode = PropertyStore.getInstance().getInt(key);
        } else if (key.equals("compass")) {
            this.compassMode = PropertyStore.getInstance().getInt(key);
        } else {
            this.centralIndex = PropertyStore.getInstance().getInt("central point");
        }

    }

    public void resetState() {
        this.pressed = false;
    }

    /**
     * Directions 1 to 4 map onto a NetworkState reading; any other mode gives -1, which contains
     * treats as no arrow.
     */
    public static int getPointerValue() {
        int value;
        switch (directionMode) {
            case 1:
                value = NetworkState.getBearing();
                break;
            case 2:
                value = NetworkState.getDisplayHeading();
                break;
            case 3:
                value = NetworkState.getBearingAlt();
                break;
            case 4:
                value = NetworkState.getHeading();
                break;
            default:
                value = -1;
        }

        return value;
    }

    /**
     * The ring sits markWidth inside outerRadius and the ticks a further radius inside it, e.g.
     * 113, 4 and 16 give 109 and 93.
     */
    private void drawReticle(GraphicsCanvas g, int outerRadius, double angle) {
        int centerX = halfWidth;
        int centerY = halfHeight;
        int inset = MapSymbols.markWidth;
        int radius = this.radius;
        int ringRadius = outerRadius - inset;
        int tickRadius = ringRadius - radius;
        // A moved centre throws away the cached path, and the rebuild also drops pointerShape.
        if (this.cachedX != centerX || this.cachedY != centerY) {
            this.reticleCache = null;
        }

        if (this.reticleCache == null) {
            this.pointerShape = null;
            this.reticleCache = new DashedPath();
            this.cachedX = centerX;
            this.cachedY = centerY;
            float startAngle = -5.0F;

            // The first 10° tick spans -5 to 5. Each later piece starts from the angle arcTo
            // returns, and each ring arc runs from 3° to 77° past the tick end.
            for (int segment = 0; segment < 4; ++segment) {
                float tickEnd = this.reticleCache.arcTo(centerX, centerY, tickRadius, startAngle, 10.0F + startAngle);
                startAngle = this.reticleCache.arcTo(centerX, centerY, ringRadius, 3.0F + tickEnd, tickEnd + 80.0F - 3.0F) + 3.0F;
            }

            // Once the pieces are closed, the full outer circle is added as two half arcs that
            // start from its rightmost point.
            this.reticleCache.close();
            this.reticleCache.jumpTo(centerX + outerRadius, centerY);
            this.reticleCache.arcTo(centerX, centerY, outerRadius, 0.0F, 180.0F);
            this.reticleCache.arcTo(centerX, centerY, outerRadius, 180.0F, 360.0F);
        }

        g.setColor2(MapSymbols.outlineColor);
        this.reticleCache.renderTo(g);
        this.reticleCache.renderOnto(g);
        g.setColor2(16777215);
        g.setFont(AppController.boldMediumFont);
        int textInset = MIDlet.dp(3);
        // Labels 0 and 2 sit half a radius inside the top and bottom, 3 and 1 at the left and
        // right. The right label is pulled in by textInset plus labelWidth.
        g.drawTextAligned(NetworkState.directionName(0), centerX, centerY - outerRadius + this.radius / 2, 65);
        g.drawTextAligned(NetworkState.directionName(2), centerX, centerY + outerRadius - this.radius / 2, 65);
        g.drawTextAligned(NetworkState.directionName(3), centerX - outerRadius + textInset, centerY, 66);
        g.drawTextAligned(NetworkState.directionName(1), centerX + outerRadius - textInset - this.labelWidth, centerY, 66);
        g.setColor2(MapSymbols.outlineColor);
        int arrowSize = MapSymbols.arrowPoly.getX();
        int arrowDiameter = arrowSize * 2;
        // Inner crosshair lines run from the tick circle to the arrow's edge, and only while the
        // centre is on screen on that axis.
        if (centerX >= 0 && centerX <= width) {
            g.drawLine(centerX, centerY - tickRadius, centerX, centerY - arrowSize);
            g.drawLine(centerX, centerY + arrowSize, centerX, centerY + tickRadius);
        }

        if (centerY >= 0 && centerY <= height) {
            g.drawLine(centerX - tickRadius, centerY, centerX - arrowSize, centerY);
            g.drawLine(centerX + arrowSize, centerY, centerX + tickRadius, centerY);
        }

        // Built lazily with a half-base of 0.7 radius and a length 1.41 times that, e.g. radius 20
        // gives 14 and 19.
        if (this.pointerShape == null) {
            int halfBase = (int) (radius * 0.7F);
            int pointerLength = (int) (halfBase * 1.41D);
            this.pointerShape = new TriangleRenderer(ringRadius - pointerLength - MapSymbols.markWidth / 2, 0, -halfBase, 0, halfBase, pointerLength, 0);
        }

        int outline = MapSymbols.outlineColor;
        // translucent pointer fill while the compass drives the map
        int pointerFill = this.compassMode >= 2 && this.enabled
                ? NetworkState.isActive && NetworkState.motionCount == 0 ? -1600061632 : 0xa0000000 | MapSymbols.pointerColor
                : outline;

        this.pointerShape.draw(g, halfWidth, halfHeight, angle, pointerFill, MapSymbols.pointerColor);
        GraphicsUtil.toPixels(g, 1);
    }

    /**
     * The outer radius is half the smaller screen side less 7, e.g. 240 by 320 gives 113.
     */
    public void drawAt(GraphicsCanvas g, double angle) {
        int outerRadius;
        if (width < height) {
            outerRadius = halfWidth;
            outerRadius -= 7;
        } else {
            outerRadius = halfHeight;
            outerRadius -= 7;
        }

        this.drawReticle(g, outerRadius, angle);
    }

    /**
     * Zeroes centralIndex for one pass so the centre point is skipped, then restores it.
     */
    public boolean drawNoCenter(GraphicsCanvas g) {
        int savedIndex = this.centralIndex;
        this.centralIndex = 0;
        this.contains(g);
        this.centralIndex = savedIndex;
        return true;
    }

    @Override
    public boolean contains(GraphicsCanvas g) {
        int centerX = halfWidth;
        int centerY = halfHeight;
        // scrollStep moves the drawn centre down until setActive clears it.
        centerY += this.scrollStep;
        NetworkState.refresh();
        GraphicsUtil.setAntiAlias(g, true);
        g.setColor2(AppController.timeoutMs);
        int arrowSize = MapSymbols.arrowPoly.getX();
        int arrowDiameter = arrowSize * 2;
        // Mode 0 draws full-screen crosshair lines with an arrowSize gap around the centre.
        if (this.compassMode == 0) {
            if (centerX >= 0 && centerX <= width) {
                g.drawLine(centerX, 0, centerX, centerY - arrowSize);
                g.drawLine(centerX, centerY + arrowSize, centerX, height);
            }

            if (centerY >= 0 && centerY <= height) {
                g.drawLine(0, centerY, centerX - arrowSize, centerY);
                g.drawLine(centerX + arrowSize, centerY, width, centerY);
            }
        }

        // Marker, rings and arrow need the centre more than 7 pixels inside every edge.
        if (centerX > 7 && centerX < width - 7 && centerY > 7 && centerY < height - 7) {
            // Needs a positive centralIndex and scaleFactor below 16, and the pane must be enabled
            // unless centralIndex is 1.
            if (this.centralIndex > 0 && this.scaleFactor < 16.0F && (this.enabled || this.centralIndex == 1)) {
                int markerRadius = MapSymbols.symbolHalfSize;
                g.setColor2(MapSymbols.pointAlpha);
                if (this.centerMarker == null) {
                    g.fillArc(centerX - markerRadius, centerY - markerRadius, markerRadius * 2, markerRadius * 2, 0, 360);
                } else {
                    MapSymbols.drawPointSymbol(g, centerX, centerY);
                }
            }

            g.setColor2(AppController.timeoutMs);
            // Without centerMarker one ring is drawn between toPixels calls with 2 and 1.
            // Otherwise two rings are drawn, the second 2 pixels larger all round.
            if (this.centerMarker == null) {
                GraphicsUtil.toPixels(g, 2);
                g.strokeArc(centerX - arrowSize, centerY - arrowSize, arrowDiameter, arrowDiameter, 0, 360);
                GraphicsUtil.toPixels(g, 1);
            } else {
                g.strokeArc(centerX - arrowSize, centerY - arrowSize, arrowDiameter, arrowDiameter, 0, 360);
                g.strokeArc(centerX - arrowSize - 2, centerY - arrowSize - 2, arrowDiameter + 4, arrowDiameter + 4, 0, 360);
            }

            if (this.extrasVisible && NetworkState.hasFixed()) {
                int pointer = getPointerValue();
                if (pointer != -1) {
                    MapSymbols.arrowPoly.draw(g, centerX, centerY, pointer);
                }

                // Modes 1 and 3 turn the ring by getBearingAlt, modes 2 and 4 by getHeading, and
                // other modes draw no ring.
                switch (this.compassMode) {
                    case 1:
                        this.drawAt(g, NetworkState.getBearingAlt());
                        break;
                    case 2:
                        this.drawAt(g, NetworkState.getHeading());
                        break;
                    case 3:
                        this.drawAt(g, NetworkState.getBearingAlt());
                        break;
                    case 4:
                        this.drawAt(g, NetworkState.getHeading());
                        break;
                    default:
                        break;
                }
            }
        }

        GraphicsUtil.setAntiAlias(g, false);
        this.smoothing = true;
        return true;
    }

    @Override
    public boolean isVisibleAt(int x, int y) {
        // Records where a touch starts for isHit, and always returns false.
        this.touchX = x;
        this.touchY = y;
        return false;
    }

    @Override
    public boolean isHit(int x, int y) {
        int dx = this.touchX - x;
        int dy = this.touchY - y;
        // Passes when both offsets are at most 5 pixels: 5 gives 25, 6 gives 36.
        if (dx * dx < 26 && dy * dy < 26) {
            this.scaleAxis(8, 0);
        }

        return false;
    }

    /**
     * Actions 1, 2, 5 and 6 toggle pressed. Setting it returns -1 and clearing it returns 3; any
     * other action returns 0.
     */
    public int scaleAxis(int action, int param) {
        int result = 0;
        switch (action) {
            case 1:
            case 2:
            case 5:
            case 6:
                if (this.pressed) {
                    this.pressed = false;
                    result = 3;
                } else {
                    this.pressed = true;
                    result = -1;
                }
                break;
            default:
                break;
        }
        return result;
    }

    @Override
    public void setActive(boolean active) {
        super.setActive(active);
        NetworkState.setHasFix(active);
        // A scrolled view is re-centred by clearing both offsets and scrollStep.
        if (this.scrollStep != 0) {
            this.offsetX = 0;
            this.offsetY = 0;
            this.scrollStep = 0;
        }

    }

    @Override
    public boolean isReady() {
        return super.isReady();
    }

    public void setExtrasVisible(boolean extrasVisible) {
        this.extrasVisible = extrasVisible;
    }

    @Override
    public String toString() {
        return "ReticlePane";
    }

    @Override
    public boolean isAnchored() {
        return true;
    }
}
