/*
 * Empty marker interface with no methods, so it adds no behaviour to implementers.
 */
package app.database.dao;

public interface ContactAccessMarker {
}
