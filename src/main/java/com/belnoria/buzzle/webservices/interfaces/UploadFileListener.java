package com.belnoria.buzzle.webservices.interfaces;

/*Interface to listen upload Completion*/
public interface UploadFileListener {
    /**
     * Called once the upload has completed. It passes no result.
     */
    void onFileUploaded();
}
