/*
 * Declares an empty final class with no members.
 */
package app.dispatch;

public final class Util {
}
