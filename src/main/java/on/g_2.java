/*
 * Interface with a getter for a T value and a boolean isInitialized query.
 */
package on;

public interface g_2<T> {
    T getValue();

    boolean isInitialized();
}
