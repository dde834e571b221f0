/*
 * Declares a single callback that is handed an error object.
 */
package app.credentials;

public interface Callback2 {

    public void onError(Object error);
}
