/*
 * Unchecked exception with no message; the int constructor ignores its argument.
 */
package on;

public final class d_2 extends RuntimeException {
    public d_2() {}

    public d_2(int i) {}
}
