package rootdetection;

import java.util.LinkedHashSet;

/**
 * The folders RootDetector looks for a binary in (each ends with '/'): the usual places of an su
 * binary, then each folder of the PATH variable.
 */
final class RootPaths {
    private static final String[] KNOWN = {
            "/data/local/", "/data/local/bin/", "/data/local/xbin/", "/sbin/", "/su/bin/",
            "/system/bin/", "/system/bin/.ext/", "/system/bin/failsafe/", "/system/sd/xbin/",
            "/system/usr/we-need-root/", "/system/xbin/", "/cache/", "/data/", "/dev/"};

    private RootPaths() {}

    static String[] getPaths() {
        LinkedHashSet<String> paths = new LinkedHashSet<>();
        for (String path : KNOWN) {
            paths.add(path);
        }
        String env = System.getenv("PATH");
        if (env != null) {
            for (String path : env.split(":")) {
                if (!path.isEmpty()) {
                    paths.add(path.endsWith("/") ? path : path + "/");
                }
            }
        }
        return paths.toArray(new String[0]);
    }
}
