/*
 * Camera that rotates and tilts the map by one of four modes and rebuilds its matrices from that
 * angle. Modes 1 and 2 use the position's own rotation. Mode 3 and any unknown mode keep the map
 * unrotated. Mode 4 eases a stored heading toward a target heading on each matrix update. setMode
 * converts between heading and rotation so that a mode switch does not jump, and the pan, scale
 * and state overrides run the base work before calling hooks that are empty here.
 */
package unnamed;

/** @noinspection UnusedDeclaration*/
public class CompassRotationController extends MapCamera {
    private float heading;
    private float targetHeading;
    /**
     * Starts in mode 1, which takes its angle from position.rotation.
     */
    private int mode = 1;
    private boolean dirty = false;

    public void onTouch(Viewport point) {
    }

    public void onScale(float rotation) {
    }

    public void onIdle() {
    }

    protected void applyOffset(float scale, float focusX, float focusY) {
    }

    /**
     * Does nothing when the mode is unchanged. Entering mode 1 or 2 turns the heading into a map
     * rotation, and entering mode 4 does the reverse, so smoothing starts from the angle already
     * shown.
     */
    public void setMode(int newMode) {
        if (newMode != this.mode) {
            switch (newMode) {
                case 1:
                    this.position.rotation = 360.0F - this.heading;
                    break;
                case 2:
                    this.position.rotation = 360.0F - this.heading;
                case 3:
                default:
                    break;
                case 4:
                    this.heading = 360.0F - this.position.rotation;
            }

            this.mode = newMode;
        }
    }

    public void resetAngles() {
        this.heading = 0.0F;
        this.targetHeading = 0.0F;
        this.position.rotation = 0.0F;
    }

    /**
     * Takes the shorter way round the circle. For example, heading 350 and new 10 give a delta of
     * -340, raised to 20, so the target is 370 and the map turns 20 degrees, not 340. The target
     * may leave 0..360.
     */
    public void updateTargetHeading(float newHeading) {
        float delta = newHeading - this.heading;
        if (delta > 180.0F) {
            delta = -(360.0F - delta);
        } else if (delta < -180.0F) {
            delta += 360.0F;
        }

        this.targetHeading = delta + this.heading;
    }

    @Override
    public synchronized void panByPixels(float dx, float dy) {
        super.panByPixels(dx, dy);
        this.onIdle();
    }

    @Override
    public boolean setScale(float scale, float focusX, float focusY) {
        super.setScale(scale, focusX, focusY);
        this.applyOffset(scale, focusX, focusY);
        // Reports success whatever the base call returned.
        return true;
    }

    @Override
    public void applyState(Viewport point) {
        super.applyState(point);
        this.onTouch(point);
    }

    @Override
    protected void updateMatrices() {
        float rotation;
        switch (this.mode) {
            case 1:
                rotation = this.position.rotation;
                float tilt = this.position.tilt;
                break;
            case 2:
                rotation = this.position.rotation;
                break;
            case 3:
            default:
                rotation = 0.0F;
                break;
            case 4:
                // smooth the heading towards the target
                this.heading = this.heading * 0.9F + this.targetHeading * 0.1F;
                if (this.heading > 360.0F) {
                    this.heading -= 360.0F;
                    this.targetHeading -= 360.0F;
                }

                if (this.heading < 0.0F) {
                    this.heading += 360.0F;
                    this.targetHeading += 360.0F;
                }

                rotation = 360.0F - this.heading;
                float currentTilt = this.position.tilt;
        }

        // Rotation about z is combined with the tilt about x. The transpose of that rotation acts
        // as its inverse when the inverse view is built with the width scale.
        this.rotationMatrix.setRotation(rotation, 0.0F, 0.0F, 1.0F);
        this.matrixScratch.setRotation(this.position.tilt, 1.0F, 0.0F, 0.0F);
        this.rotationMatrix.multiplyLhs(this.matrixScratch);
        this.tiltMatrix.copy(this.rotationMatrix);
        this.inverseMatrix.multiplyMM(this.projectionMatrix, this.tiltMatrix);
        this.viewMatrixInverse.setScale(this.width, this.width, 1.0F);
        this.matrixScratch.transposeM(this.rotationMatrix);
        this.matrixScratch.multiplyLhs(this.viewMatrixInverse);
        this.viewMatrixInverse.multiplyMM(this.matrixScratch, this.viewMatrix);
        this.onScale(rotation);
    }
}
