/*
 * Adds a speed value that can be read and set to the volume-adjustable renderer contract.
 */
package app.renderer;

public interface SpeedRenderer extends AdjustableRenderer {

    float getSpeed();

    void setSpeedValue(float speed);
}
