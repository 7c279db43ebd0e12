package com.belnoria.buzzle.webservices.interfaces;

/*Interface to listen download Completion*/
public interface DownloadFileListener {
    /**
     * Receives the downloaded file's extension and path, in that order.
     */
    void onFileDownload(String fileExtension,String filePath);
}
