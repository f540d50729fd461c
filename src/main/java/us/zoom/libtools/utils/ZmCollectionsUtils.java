package us.zoom.libtools.utils;

import java.util.Collection;

/** Collection helpers. */
public class ZmCollectionsUtils {
    /** True for a null or empty collection. */
    public static boolean isCollectionEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
