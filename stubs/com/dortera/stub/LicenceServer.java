package com.dortera.stub;

/**
 * Stand-in for the DRM licence server (not the real one): it grants no licence, so every request
 * for a content key or a decryption is refused with null.
 */
public final class LicenceServer {

    private LicenceServer() {
    }

    /** The content key of an encrypted package, as hex: always refused. */
    public static String getContentKey(String contentId) {
        return null;
    }

    /** Decrypts a DRM envelope: always refused. */
    public static byte[] decrypt(byte[] envelope, String contentId) {
        return null;
    }
}
