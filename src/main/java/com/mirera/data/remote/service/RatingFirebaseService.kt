package com.mirera.data.remote.service

import android.util.Log
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import kotlinx.coroutines.tasks.await

/**
 * Service class for managing app rating data in Firebase Firestore.
 * Handles storing and retrieving user rating information using device ID as document ID.
 */
class RatingFirebaseService {

    companion object {
        private const val TAG = "RatingFirebaseService"
        private const val COLLECTION_RATINGS = "user_ratings"
    }

    private val firestore = FirebaseFirestore.getInstance()

    /**
     * Data class representing the rating information stored in Firebase.
     */
    data class RatingData(
        val deviceId: String = "",
        val rating: Int = 0,
        val feedback: String = "",
        val timestamp: Long = 0L,
        val completedStoreRedirect: Boolean = false
    )

    /**
     * Checks if a user has already rated the app by device ID.
     * 
     * @param deviceId The unique device ID
     * @return Boolean indicating if the user has rated
     */
    suspend fun hasUserRated(deviceId: String): Boolean {
        // Any failure, including a network error, returns false, so callers cannot tell "not
        // rated" from "check failed" and may prompt again.
        return try {
            val document = firestore.collection(COLLECTION_RATINGS)
                .document(deviceId)
                .get()
                .await()
            
            document.exists()
        } catch (e: Exception) {
            Log.e(TAG, "Failed to check rating status for device $deviceId: ${e.message}")
            false
        }
    }

    /**
     * Retrieves rating data for a specific device ID.
     * 
     * @param deviceId The unique device ID
     * @return RatingData if found, null otherwise
     */
    suspend fun getRatingData(deviceId: String): RatingData? {
        // A missing document and a failed read both give null.
        return try {
            val document = firestore.collection(COLLECTION_RATINGS)
                .document(deviceId)
                .get()
                .await()
            
            if (document.exists()) {
                // toObject needs a no-argument constructor, which the default values on every
                // RatingData field provide; fields missing from the document keep those defaults.
                document.toObject(RatingData::class.java)
            } else {
                null
            }
        } catch (e: Exception) {
            Log.e(TAG, "Failed to retrieve rating data for device $deviceId: ${e.message}")
            null
        }
    }

    /**
     * Stores rating data in Firebase Firestore using device ID as document ID.
     * 
     * @param deviceId The unique device ID
     * @param rating The user's rating
     * @param feedback Optional feedback text
     * @param completedStoreRedirect Whether the user completed the store redirect process
     * @return Boolean indicating success
     */
    suspend fun storeRatingData(
        deviceId: String,
        rating: Int,
        feedback: String = "",
        completedStoreRedirect: Boolean = false
    ): Boolean {
        // Returns false rather than throwing, so a failed write never interrupts the caller's
        // rating flow.
        return try {
            // The timestamp comes from the device clock at write time, not from the server, so it
            // follows any skew in the local clock.
            val ratingData = RatingData(
                deviceId = deviceId,
                rating = rating,
                feedback = feedback,
                timestamp = System.currentTimeMillis(),
                completedStoreRedirect = completedStoreRedirect
            )

            // The device ID is the document ID, so each device holds at most one rating and a
            // later call writes over the same document, merged or replaced as SetOptions.merge() dictates.
            firestore.collection(COLLECTION_RATINGS)
                .document(deviceId)
                .set(ratingData, SetOptions.merge())
                .await()

            android.util.Log.d(TAG, "Rating data stored successfully for device: $deviceId")
            true
        } catch (e: Exception) {
            android.util.Log.e(TAG, "Failed to store rating data for device $deviceId: ${e.message}")
            false
        }
    }

    /**
     * Updates the completedStoreRedirect field for a specific device ID.
     * 
     * @param deviceId The unique device ID
     * @param completedStoreRedirect Whether the user completed the store redirect process
     * @return Boolean indicating success
     */
    suspend fun updateStoreRedirectStatus(
        deviceId: String,
        completedStoreRedirect: Boolean
    ): Boolean {
        return try {
            // Firestore's update() fails when the document does not exist, so this only works
            // after storeRatingData has written this device's document; otherwise it logs and
            // returns false.
            firestore.collection(COLLECTION_RATINGS)
                .document(deviceId)
                .update("completedStoreRedirect", completedStoreRedirect)
                .await()

            android.util.Log.d(TAG, "Store redirect status updated for device: $deviceId")
            true
        } catch (e: Exception) {
            android.util.Log.e(TAG, "Failed to update store redirect status for device $deviceId: ${e.message}")
            false
        }
    }
}
