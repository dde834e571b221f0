/*
 * Function object that maps a response DTO to its domain model through the repository's
 * serverMapper.
 */
package app.repository

import com.mirera.data.remote.dto.ClientResponse
import com.mirera.data.remote.dto.HysteriaClientConfigResponseDto

class DtoToDomainMapper(private val repository: ServerRepositoryImpl, private val kind: Int) : (Any) -> Any {

    override fun invoke(dto: Any): Any {
        // ServerRepositoryImpl passes 0 for Hysteria registration and 1 otherwise; any nonzero
        // kind takes the ClientResponse branch, and a mismatched dto fails the cast.
        return when (kind) {
            0 -> {
                repository.serverMapper.toDomain(dto as HysteriaClientConfigResponseDto)
            }
            else -> {
                repository.serverMapper.toDomain(dto as ClientResponse)
            }
        }
    }

}
