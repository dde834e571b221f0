/*
 * Converts log entries between the domain and Room forms, copying every field and switching the
 * action enum by constant name. Either direction throws IllegalArgumentException when a name
 * exists in only one of the two enums.
 */
package com.mirera.data.mapper

import com.mirera.domain.model.FirestoreAction
import com.mirera.domain.model.FirestoreLogEntry
import vpn.entity.AccessType
import vpn.entity.FirestoreLogEntity

fun FirestoreLogEntry.toEntity(): FirestoreLogEntity =
    FirestoreLogEntity(id, AccessType.valueOf(action.name), documentPath, timestamp, success, data, error)

fun FirestoreLogEntity.toDomainModel(): FirestoreLogEntry =
    FirestoreLogEntry(id, FirestoreAction.valueOf(firestoreAction.name), documentPath, timestamp, success, data, error)
