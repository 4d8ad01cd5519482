/*
 * Abstract pair of a library name and a version string, read only through two getters.
 */
package libraries;

public abstract class Library {
    public abstract String getLibraryName();

    public abstract String getVersion();
}
