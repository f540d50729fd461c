/*
 * Uploads a local file as either an image or a document and returns the upload result.
 */
package com.pelsarix.sdk;

import java.io.File;

public interface StashApi {

  UploadFileResponse uploadImage(File file);

  UploadFileResponse uploadDocument(File file);
}
