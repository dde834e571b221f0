/*
 * Describes an element that also carries a text label and a Source.
 */
package app.order;

import model.Described;

public interface Labeled
	extends Described
{
	String getLabel();
	Source getSource();
}
