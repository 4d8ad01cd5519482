/*
 * Holds the four edges of a rectangle as mutable float fields.
 */
package geometry;

public final class Bounds {
    public float left;
    public float top;
    public float right;
    public float bottom;
}
