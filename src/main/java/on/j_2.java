/*
 * Unchecked exception that carries no message; its int argument is discarded.
 */
package on;

public final class j_2 extends RuntimeException {
    public j_2() {}

    public j_2(int i) {}
}
