/*
 * Objects that expose a key through getKey(); the observable list's lookups accept only these or
 * null.
 */
package app.ui.binding;

public interface KeyedItem {
    Object getKey();
}
