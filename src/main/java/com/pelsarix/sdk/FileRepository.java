/*
 * Saves a downloaded stream under the destination, using a name made from the current millisecond
 * time and an extension chosen by file type.
 */
package com.pelsarix.sdk;

import java.io.File;
import java.io.IOException;

public final class FileRepository {

    public File save(File destination, DownloadFileResponse response) throws IOException {
        final String name = System.currentTimeMillis() + FileUtils.obtainExtensionByType(response.fileType());
        return FileUtils.fileFromStream(destination, name, response.stream());
    }
}
