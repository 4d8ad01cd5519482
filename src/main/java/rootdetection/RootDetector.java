/*
 * Checks a device for signs of root access. isBinaryPresent looks for a named file under each
 * directory from RootPaths. hasRootManagementApp asks the context's package manager about each
 * listed package. Both methods check every candidate without stopping at the first hit.
 */
package rootdetection;

import android.content.Context;
import android.content.pm.PackageManager;

import com.privatia.shield.StmlApp;

import common.ViewBindings;

import java.io.File;
import java.util.ArrayList;

public final class RootDetector {
    public final Context context;

    public RootDetector(StmlApp app) {
        this.context = app;
    }

    public static boolean isBinaryPresent(String fileName) {
        boolean found = false;
        for (String path : RootPaths.getPaths()) {
            String completePath = path + fileName;
            if (new File(path, fileName).exists()) {
                completePath.concat(" binary detected!");
                ViewBindings.trace();
                found = true;
            }
        }
        return found;
    }

    public final boolean hasRootManagementApp(ArrayList<String> packages) {
        PackageManager packageManager = this.context.getPackageManager();
        boolean found = false;
        // getPackageInfo throws NameNotFoundException for a package that is not installed, so
        // reaching the log line means the package exists. An empty list returns false.
        for (String packageName : packages) {
            try {
                packageManager.getPackageInfo(packageName, 0);
                ViewBindings.log(packageName + " ROOT management app detected!");
                found = true;
            } catch (PackageManager.NameNotFoundException e) {
                // Package is not installed.
            }
        }
        return found;
    }
}
