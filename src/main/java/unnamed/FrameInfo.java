package unnamed;

/**
 * One comic panel of a page.
 */
public class FrameInfo {
    public FrameRect rect;
    public int frameIndex;
}
