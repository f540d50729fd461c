package us.zoom.libtools.sysinfo;

/** Kind of a system info entry, by its type name. */
public interface KeyType {
    String getTypeName();
}
