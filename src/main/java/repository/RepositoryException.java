/*
 * Checked exception that carries only a message string.
 */
package repository;

public final class RepositoryException extends Exception {
    public RepositoryException(String message) {
        super(message);
    }
}
