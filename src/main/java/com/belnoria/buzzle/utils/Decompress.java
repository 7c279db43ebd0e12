package com.belnoria.buzzle.utils;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class Decompress {
    private String zip;
    private String loc;
    private InputStream stream;

    /**
     * Creates the directory for zip under loc right away; loc is joined by plain concatenation, so
     * it must end with a separator.
     */
    public Decompress(InputStream inputStream, String zip, String loc) {
        this.zip = zip;
        this.loc = loc;
        this.stream=inputStream;
        dirChecker(zip);
    }

    /**
     * Unzip locally
     */
    public void unzip() {
        try  {
            ZipInputStream zin = new ZipInputStream(stream);
            ZipEntry ze = null;
            while ((ze = zin.getNextEntry()) != null) {
                Log.v("Decompress", "Unzipping " + ze.getName());

                // Entries whose canonical path leaves loc, for example through "../", are skipped.
                if(!isInsideLocation(new File(loc + ze.getName()))) {
                    Log.w("Decompress", "Skipping entry outside target folder: " + ze.getName());
                    continue;
                }

                if(ze.isDirectory()) {
                    dirChecker(ze.getName());
                } else {

                    File newFile=new File(loc+ze.getName());
                    // Existing files are never overwritten, and their data is not read;
                    // getNextEntry moves past it.
                    if(!newFile.exists()) {
                        newFile.createNewFile();
                        FileOutputStream fout = new FileOutputStream(newFile);

                        // Copies one byte at a time until the entry ends.
                        for (int c = zin.read(); c != -1; c = zin.read()) {
                            fout.write(c);
                        }

                        zin.closeEntry();
                        fout.close();
                    }


                }

            }
            zin.close();
        } catch(Exception e) {
            Log.e("Decompress", "unzip", e);
        }

    }

    private boolean isInsideLocation(File file) throws java.io.IOException {
        // Appending "x" and taking the parent turns loc into its canonical directory even when loc
        // ends in a separator.
        File base = new File(loc + "x").getCanonicalFile().getParentFile();
        String basePath = base.getPath();
        // The trailing separator stops a sibling such as "dir2" matching a base of "dir".
        if (!basePath.endsWith(File.separator)) {
            basePath += File.separator;
        }
        return file.getCanonicalPath().startsWith(basePath);
    }

    private void dirChecker(String dir) {
        File f = new File(loc + dir);

        if(!f.isDirectory()) {
            f.mkdirs();
        }
    }
}
