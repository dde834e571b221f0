package app.coroutine

import android.content.Context
import android.net.Uri
import device.AuthRepository
import app.repository.AuthTokenRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

class ProfileImageUploader(
    private val repository: AuthRepository,
    private val context: Context
) {
    suspend fun uploadProfileImage(token: String, uri: Uri): Flow<Result<Any>> {
        // A blank or whitespace-only token stops the call before any file is read.
        if (token.isBlank()) {
            return flow { emit(Result.failure(IllegalArgumentException())) }
        }

        // Exceptions from opening the URI, copying, building the part, or casting repository to
        // AuthTokenRepository all become a failure flow here. Errors raised later, while the
        // returned flow is collected, are not caught by this block.
        return try {
            val tempFile = copyUriToTempFile(uri)

            val requestFile: RequestBody = tempFile.asRequestBody(
                "image/*".toMediaTypeOrNull()
            )
            val multipartBody = MultipartBody.Part.createFormData(
                name = "file",
                filename = tempFile.name,
                body = requestFile
            )

            // The repository already returns a flow running on the IO dispatcher
            val result = (repository as AuthTokenRepository)
                .updateAvatar(multipartBody)

            result

        } catch (e: Exception) {
            flow { emit(Result.failure(e)) }
        }
    }

    /**
     * createTempFile adds a generated middle part to the name, as in profile_image<digits>.jpg.
     * The .jpg suffix is fixed whatever the real content type is.
     */
    private fun copyUriToTempFile(uri: Uri): File {
        val extension = ".jpg"
        // openInputStream can return null, and that case is turned into an exception so the
        // caller's catch reports it.
        val inputStream: InputStream = context.contentResolver.openInputStream(uri)
            ?: throw IllegalArgumentException("Could not open input stream from the provided URI")

        val tempFile = File.createTempFile("profile_image", extension, context.cacheDir)

        // Both use blocks close their streams even when copyTo throws partway.
        inputStream.use { input ->
            FileOutputStream(tempFile).use { outputStream ->
                input.copyTo(outputStream)
            }
        }
        return tempFile
    }
}
