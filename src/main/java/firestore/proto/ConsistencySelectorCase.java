/*
 * Names which consistency option is chosen, or that none is set.
 */
package firestore.proto;

public enum ConsistencySelectorCase {
  TRANSACTION,
  NEW_TRANSACTION,
  READ_TIME,
  CONSISTENCYSELECTOR_NOT_SET
}
