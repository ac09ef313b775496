package unnamed;

/**
 * One entry of a P2F package's file table: entry i+1 is page i.
 */
public class FileEntry {
    public int nameLength;
    public String fileName;
    /** Absolute in the package. */
    public int offset;
    public int length;
}
