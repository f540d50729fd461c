package pdf.render

import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor

/**
 * Holds a PdfRenderer instance and its associated file descriptor for a single document.
 */
class PdfDocumentHandle(
    val id: String,
    private val documentRenderer: PdfRenderer,
    private val fileDescriptor: ParcelFileDescriptor
) {
    /**
     * Close the resources associated with this document.
     */
    fun close() {
        // The renderer is closed before the descriptor it reads from; any page from openPage
        // should be closed first.
        documentRenderer.close()
        // Closing twice is not guarded here, so call close only once.
        fileDescriptor.close()
    }

    /**
     * Get the total number of pages in this document.
     */
    fun getPageCount(): Int = documentRenderer.pageCount

    /**
     * Open a page for rendering.
     *
     * @param pageNumber The page number (1-indexed)
     * @return The opened PdfRenderer.Page
     */
    fun openPage(pageNumber: Int): PdfRenderer.Page {
        // PdfRenderer uses 0-indexed pages internally
        return documentRenderer.openPage(pageNumber - 1)
    }
}
