/*
 * Indexed, keyed row collection with row selection, entry lookup, emptiness checks, normalizing
 * and shifting.
 */
package app.order;

import model.Indexed;

public interface RowSet
	extends Indexed, Keyed
{
	RowSet selectRow(int row);

	ApplicationContextProvider getEntry(int index);

	int size();

	boolean isSet(int index);

	RowSet normalized();

	boolean isEmptyAt(int row);

	RowSet shifted(int offset);
}
