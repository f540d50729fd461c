/*
 * Wraps the pager API's document calls: it fetches a document by id and version, and sends
 * acceptance with message and triage ids.
 */
package com.pelsarix.sdk

internal class DocumentRepository(val coroutineApi: CoroutinePagerApi) {

  suspend fun getDocument(documentInfo: DocumentInfo): Document {
    val response = coroutineApi.documentRequired(
      documentInfo.documentId(),
      documentInfo.versionId().toString()
    )
    return Document(response)
  }

  suspend fun agreeDocument(documentInfo: DocumentInfo, triageId: String?) {
    coroutineApi.acceptDocumentRequired(documentInfo.documentId(), documentInfo.versionId().toString(),
    documentInfo.messageId(), triageId)
  }

}
