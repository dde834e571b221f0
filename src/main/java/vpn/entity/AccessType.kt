/*
 * Four access kinds. Rows keep the constant's name, so renaming a constant leaves rows stored
 * under the old name unmatched.
 */
package vpn.entity

/**
 * Kind of Firestore access a firestore_logs row records; stored by name.
 */
enum class AccessType {
    READ, WRITE, DELETE, QUERY
}
