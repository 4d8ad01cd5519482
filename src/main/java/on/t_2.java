/*
 * RuntimeException subclass that can optionally carry a message string.
 */
package on;

public final class t_2 extends RuntimeException {
    public t_2() {}

    public t_2(String s) {
        super(s);
    }
}
