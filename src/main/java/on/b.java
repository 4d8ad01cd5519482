/*
 * Generic interface with one type parameter R and no methods.
 */
package on;

public interface b<R> {}
