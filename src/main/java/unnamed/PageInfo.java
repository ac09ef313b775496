package unnamed;

import java.util.Vector;

/**
 * One page of a P2F package: its file, caption, comic frames and how it is shown.
 */
public class PageInfo {
    public int pageIndex;
    public boolean loaded;
    public int frameCount;
    public String text;
    public String fileName;
    /** The page's FrameInfo panels. */
    public Vector frames;
    /** 0 normal, 1 forward (fitted to the width), 3 fitted. */
    public int displayState;
    public boolean framesScaled;
}
