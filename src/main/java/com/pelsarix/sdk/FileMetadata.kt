/*
 * A sealed hierarchy that describes a local file by its MIME type, name and byte size. Image
 * variants also carry pixel width and height and documents do not, so a when over these types can
 * be exhaustive.
 */
package com.pelsarix.sdk

import java.io.File

internal sealed class FileMetadata(
    val file: File,
    val mimeType: String,
    val fileName: String,
    val bytesSize: Long
) {
    sealed class BaseImageMetadata(
        file: File,
        mimeType: String,
        fileName: String,
        bytesSize: Long,
        val width: Int,
        val height: Int
    ) : FileMetadata(file, mimeType, fileName, bytesSize)

    class ImageFileMetadata(
        file: File,
        mimeType: String,
        fileName: String,
        bytesSize: Long,
        width: Int,
        height: Int
    ) : BaseImageMetadata(file, mimeType, fileName, bytesSize, width, height)

    class CameraFileMetadata(
        file: File,
        width: Int,
        height: Int
    ) : BaseImageMetadata(file, "", "", 0, width, height)

    class DocumentFileMetadata(
        file: File,
        mimeType: String,
        fileName: String,
        bytesSize: Long
    ) : FileMetadata(file, mimeType, fileName, bytesSize)
}
