/*
 * Names which of two consistency options is set, or neither.
 */
package firestore.proto;

public enum ReadOnlyConsistencyCase {
  TRANSACTION,
  READ_TIME,
  CONSISTENCYSELECTOR_NOT_SET
}
