package update

import hashing.FileHash

/**
 * Pairs a downloaded update file's name with its version and hash.
 */
class DownloadedUpdate(val fileName: String, val version: VersionNumber, val hash: FileHash)
