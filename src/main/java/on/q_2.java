/*
 * ClassCastException subclass, built with or without a message string.
 */
package on;

public final class q_2 extends ClassCastException {
    public q_2() {}

    public q_2(String s) {
        super(s);
    }
}
