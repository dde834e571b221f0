package shared.backend;

/**
 * Immutable holder; the value may be null because nothing checks it.
 */
final public class LabelValue {

	public final String value;

	public LabelValue(String value) {
		this.value = value;
	}

	/**
	 * Returns the value.
	 *
	 * @return the value
	 */
	public final String getValue() {
		return value;
	}
}
