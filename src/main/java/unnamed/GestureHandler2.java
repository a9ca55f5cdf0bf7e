/*
 * Turns pointer events into map camera moves: one-finger pans that end in a fling, a one-finger
 * vertical scale while the dragging mode is on, and two-finger scale, rotate and tilt. Events
 * arrive through visit or onEvent and go to handleEvent, which switches on the action code. A
 * first-pointer down resets the gesture, moves go to handleMove, and second-pointer changes go to
 * handleDown to set new baselines. The fields are shared state between calls: the last pointer
 * positions, the pan start time in pressTime (-1 while no pan runs) and the mode flags that decide
 * which gesture two pointers drive.
 */
package unnamed;

public class GestureHandler2 extends BaseComponent implements Matcher, StateVisitor {

    static final LogSink LOG = LogFactory.getLogger(GestureHandler2.class);

    private boolean pinchZoomAllowed;
    private boolean dragging;
    /**
     * Last position of the first pointer, taken from getWeight(0) and getAverage(0). While a move
     * stays under the threshold it is rolled back, so deltas keep growing from the original press
     * point.
     */
    private float lastX;
    private double lastDistance;
    private float lastY;
    private boolean longPressed;
    private boolean scaleEnabled;
    private float secondX;
    private boolean zooming;
    /**
     * -1 means no pan is running. Otherwise it holds the getTotal() value of the move that crossed
     * the threshold, and a release uses it to scale the fling.
     */
    private long pressTime;
    private boolean rotating;
    private boolean touchDown;
    private boolean rotationActive;
    private boolean tiltActive;
    private double angle;
    private float secondY;
    private boolean rotateAllowed = true;
    private boolean pinchAllowed = true;
    private boolean panAllowed = true;
    private boolean scaleAllowed = true;
    private boolean fixedCenter = false;

    /**
     * Reset when a pan starts, fed on each panning move and read on release to get the fling
     * velocity.
     */
    private final SampleAverager velocityTracker = new SampleAverager();

    public GestureHandler2(Context3 map) {
        super(map);
    }

    @Override
    public void visit(Placeholder dispatcher, MetricSource evt) {
        handleEvent(evt);
    }

    @Override
    public void onEvent(Object event) {
        if (event instanceof MetricSource) {
            handleEvent((MetricSource) event);
        }
    }

    /**
     * Returns true when the event was consumed. Any action other than 0 is ignored unless a touch
     * began or test switched dragging on.
     */
    public boolean handleEvent(final MetricSource evt) {
        float newTileX = 0, newTileY = 0;
        boolean result = false;
        int type = actionOf(evt);
        // pointer actions: 0 down, 1 up, 2 move, 5 second pointer down, 6 second pointer up
        if (type == 0) {
            model.getDispatcher().cancel();
            // A new press must cross the move threshold again before panning starts.
            this.pressTime = -1;
            this.dragging = false;
            this.longPressed = false;
            lastX = evt.getWeight(0);
            lastY = evt.getAverage(0);
            touchDown = true;
            result = true;
        } else if (touchDown || dragging) {
            if (type == 2) {
                handleMove(evt);
                result = true;
            } else if (type == 1) {
                touchDown = false;
                // After a dragging press that never started scaling, follow gets the offset of the
                // last point from the view centre. For example, with getHeight() 1080 and lastX
                // 700, newTileX is 700 - 540 = 160. With fixedCenter the offset stays 0.
                if (dragging && !longPressed) {
                    if (!fixedCenter) {
                        newTileX = lastX - model.getHeight() / 2;
                        newTileY = lastY - model.getWidth() / 2;
                    }
                    model.getDispatcher().follow(300, 2, newTileX, newTileY);
                } else if (pressTime > 0) {
                    velocityTracker.addSample(evt.getAverage(), evt.getRatio(), evt.getTotal());
                    newTileX = velocityTracker.getVelocityX();
                    newTileY = velocityTracker.getVelocityY();
                    float deltaMs = evt.getTotal() - pressTime;
                    // Quick flings are damped by the square of the elapsed fraction of 100 ms. At
                    // 50 ms the factor is 0.5 * 0.5 = 0.25; at 100 ms or more the velocity is kept
                    // whole.
                    if (deltaMs < 100) {
                        float distance = (deltaMs) / 100;
                        newTileX *= distance * distance;
                        newTileY *= distance * distance;
                    }
                    applyTranslate(newTileX, newTileY);
                }

                result = true;
            } else if (type == 5) {
                // A second pointer stops the one-finger pan, so lifting the fingers won't fling.
                this.pressTime = -1;
                handleDown(evt);
                result = true;
            } else if (type == 6) {
                // Rereads the first pointer so the next move doesn't jump. Baselines are reset
                // only if getLevel() still reports two pointers.
                handleDown(evt);
                result = true;
            }
        }


        return result;

    }

    private static int actionOf(MetricSource evt) {
        // Keeps the low 8 bits of the count as the action. For example, 0x105 gives 5.
        return evt.getCount() & 0xff;
    }

    private void handleMove(MetricSource evt) {
        final MapCamera store = this.model.getStore();
        float x = evt.getWeight(0);
        float y = evt.getAverage(0);
        float deltaX = x - lastX;
        float deltaY = y - lastY;
        float deltaW = this.model.getHeight();
        float deltaH = this.model.getWidth();

        // Fewer than two pointers: single-finger handling. The else branch handles two or more
        // pointers.
        if (evt.getLevel() < 2) {
            lastX = x;
            lastY = y;
            if (dragging) {
                if (!touchDown) {
                    touchDown = true;
                } else if (longPressed || isFarEnough(deltaX, deltaY)) {
                    longPressed = true;
                    store.setScale(1.0f + deltaY / (deltaH / 6), 0, 0);
                    model.requestRepaint(true);
                    pressTime = -1;
                } else {
                    lastX -= deltaX;
                    lastY -= deltaY;
                }
            } else if (panAllowed) {
                // The move that crosses the threshold only starts the pan clock and does not pan.
                // Later moves pan by their delta.
                if (pressTime < 0) {
                    if (!isFarEnough(deltaX, deltaY)) {
                        lastX -= deltaX;
                        lastY -= deltaY;
                    } else {
                        pressTime = evt.getTotal();
                        velocityTracker.reset(x, y, pressTime);
                    }
                } else {
                    store.panByPixels(deltaX, deltaY);
                    velocityTracker.addSample(x, y, evt.getTotal());


                    model.requestRepaint(true);
                }
            }
        } else {
            pressTime = -1;
            float secX = evt.getWeight(1);
            float secY = evt.getAverage(1);
            float spanX = x - secX;
            float spanY = y - secY;
            // Midpoint shift since the last applied step: the mean of both pointers' deltas.
            float dx = (x + secX - (lastX + secondX)) / 2;
            float dy = (y + secY - (lastY + secondY)) / 2;
            float tiltDelta = 0;
            double rotationDelta = 0;
            {
                if (this.pinchZoomAllowed) {
                    // The slope of the pointer pair. Below 0.75 the two fingers lie closer to
                    // horizontal, which makes a tilt possible. When spanX is 0, div is 0 and
                    // counts as below the limit.
                    double div = spanX == 0 ? 0 : spanY / spanX;
                    float dist = (float) Math.abs(div);
                    if (dist < 0.75f) {
                        if (tiltActive) {
                            tiltDelta = dy / 5;
                        } else {
                            final float delta = Math.abs(dy);
                            // A vertical midpoint move beyond dpi / 6.35 (40 px at dpi 254) locks
                            // the gesture into tilt and turns off scale and rotation.
                            if (delta > ImageLoader.dpi / 6.35f) {
                                this.scaleEnabled = false;
                                this.rotating = false;
                                this.tiltActive = true;
                            }
                        }
                    }
                }
                double distance = Math.sqrt(spanX * spanX + spanY * spanY);
                double distanceDelta = distance - lastDistance;
                if (rotating) {
                    final double angle2 = Math.atan2(spanY, spanX);

                    final double rotation = angle2 - angle;
                    if (rotationActive) {
                        rotationDelta = angle2 - angle;
                        if (Math.abs(rotationDelta) > 0.0001) {
                            angle = angle2;
                            distanceDelta = 0;
                        } else {
                            rotationDelta = 0;
                        }
                    } else {
                        // Rotation starts after the angle drifts more than 0.2 rad from the
                        // baseline. Until then, smaller turns shrink the span change linearly, so
                        // 0.1 rad halves it and a twist is not read as a pinch.
                        final double delta = Math.abs(rotation);
                        if (delta > 0.2f) {
                            rotationActive = true;
                            pinchZoomAllowed = false;
                            angle = angle2;
                        } else if (!zooming) {
                            distanceDelta *= 1.0f - delta / 0.2f;
                        } else {
                            lastDistance = distance;
                        }
                    }
                } else if (zooming && rotateAllowed) {
                    final double angle2 = Math.atan2(spanY, spanX);
                    final double rotation = angle2 - angle;
                    if (rotation > 0.5f) {
                        rotationActive = true;
                        this.rotating = true;
                        angle = angle2;
                    }
                }

                float factor;
                if ((this.scaleEnabled) || rotationActive) {
                    // Zoom starts once the span changes by more than dpi / 6.35. After that the
                    // factor is the ratio of the new span to the last one, so 300 to 330 px gives
                    // 1.1.
                    if (!zooming && !rotationActive && Math.abs(distanceDelta) > ImageLoader.dpi / 6.35f) {
                        if (!rotationActive) {
                            lastDistance = distance;
                            this.rotating = false;
                        }
                        this.pinchZoomAllowed = false;
                        zooming = true;
                    }
                    if (zooming || rotationActive) {

                        distanceDelta = distance / lastDistance;
                        factor = (float) distanceDelta;
                        lastDistance = distance;
                    } else {
                        factor = 1;
                    }
                } else {
                    factor = 1;
                }
                if (rotationActive || zooming || tiltActive) {
                    float centerX = 0;
                    float centerY = 0;
                    if (!fixedCenter) {
                        // The gesture centre is expressed relative to the view centre, which the
                        // camera calls use as their pivot.
                        centerX = (secX + x) / 2 - deltaW / 2;
                        centerY = (secY + y) / 2 - deltaH / 2;
                    }

                    synchronized (store) {
                        if (!tiltActive) {
                            if (rotationDelta != 0) {
                                store.rotateAround(rotationDelta, centerX, centerY);
                            }
                            if (factor != 1) {
                                store.setScale(factor, centerX, centerY);
                            }
                            if (!fixedCenter) {
                                store.panByPixels(dx, dy);
                            }
                        } else if (tiltDelta != 0) {
                            // The midpoint pan of dy / 2 is applied only when rotateBy returns
                            // true.
                            if (store.rotateBy(tiltDelta)) {
                                store.panByPixels(0, dy / 2);
                            }
                        }
                    }
                    // These positions are stored only once a mode is active. Before that, dx and
                    // dy build up from the handleDown baseline.
                    lastX = x;
                    lastY = y;
                    secondX = secX;
                    secondY = secY;
                    model.requestRepaint(true);
                }
            }
        }
    }

    private void handleDown(final MetricSource evt) {
        int levl = evt.getLevel();
        lastX = evt.getWeight(0);
        lastY = evt.getAverage(0);
        // With exactly two pointers, the mode flags are reset from the allowed settings and the
        // angle and span baselines are set. For example, (100,100) and (200,200) give angle
        // atan2(-100,-100) ≈ -2.356 rad and span ≈ 141.4.
        if (levl == 2) {
            this.zooming = false;
            this.rotationActive = false;
            this.tiltActive = false;
            this.scaleEnabled = this.scaleAllowed;
            this.rotating = this.rotateAllowed;
            this.pinchZoomAllowed = this.pinchAllowed;
            secondX = evt.getWeight(1);
            secondY = evt.getAverage(1);
            double deltaX = lastX - secondX;
            double deltaY = lastY - secondY;
            angle = Math.atan2(deltaY, deltaX);
            lastDistance = Math.sqrt(deltaX * deltaX + deltaY * deltaY);
        }
    }

    /**
     * Scroll threshold to avoid accidental use of touch screen
     *
     * @param deltaX Delta in X
     * @param deltaY Delta in Y
     * @return true for a large enough delta
     */
    private boolean isFarEnough(float deltaX, float deltaY) {
        // Radius dpi / 12.7, which is 20 px at dpi 254, passed squared as 400.
        float border = ImageLoader.dpi / (12.7f);
        border *= border;
        return !MathHelper.inCircle(deltaX, deltaY, border);
    }

    /**
     * Starts a fling with the given velocity within fixed bounds.
     */
    private boolean applyTranslate(float velX, float velY) {
        // Bounds of ±5 tiles on each axis, so ±1280 when defaultSize is 256. The velocity is
        // doubled before the fling starts.
        int left = Tile.defaultSize * 5;
        int top = Tile.defaultSize * 5;
        int left2 = -left;
        int top2 = -top;
        model.getDispatcher().fling(velX * 2, velY * 2, left2, left, top2, top);
        return true;
    }

    @Override
    public boolean test(Strategies dialog2, MetricSource item) {
        boolean done = true;
        if (dialog2 == Strategies.fourth) {
            dragging = true;
        } else {
            done = false;
        }
        return done;
    }
}
