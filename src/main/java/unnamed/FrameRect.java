/*
 * Holds a rectangle as four public floats with matching getters and setters; nothing checks that
 * the width or height is positive.
 */
package unnamed;

/**
 * A rectangle on a page, in pixels.
 */
public class FrameRect {
    public float x;
    public float y;
    public float width;
    public float height;

    /**
     * Leaves all four values at 0.
     */
    public FrameRect() {
    }

    /**
     * Takes the position first, then the size.
     */
    public FrameRect(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }
}
