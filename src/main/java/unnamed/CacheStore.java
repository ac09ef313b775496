package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * The news view's page cache, in memory, keyed by package and file name.
 */
public class CacheStore {
    private static final Map<String, byte[]> pages = new HashMap<>();

    public static synchronized byte[] read(String fileName, String cacheKey) {
        return pages.get(cacheKey + "/" + fileName);
    }

    public static synchronized void write(byte[] data, String cacheKey, String fileName) {
        pages.put(cacheKey + "/" + fileName, data);
    }

    public static synchronized void clear() {
        pages.clear();
    }
}
