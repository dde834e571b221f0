/*
 * Defines a memberless interface, so implementing classes need no extra code.
 */
package app.ui.handlers;

public interface ActivityBinder {
}
