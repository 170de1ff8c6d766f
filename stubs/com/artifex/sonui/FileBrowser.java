// Stand-in for the document UI's file browser result: the folder and file name picked in the
// path chooser. getFolderAppFile() is the folder; its t(name) is the file of that name in it, and
// H() a file's path; fromRemoteId(name) gives that file as a storage entry.
package com.artifex.sonui;

import java.io.File;

public class FileBrowser {

    /** A file or folder in the device's storage. */
    public static class AppFile {
        private final File file;

        public AppFile(File file) {
            this.file = file;
        }

        /** The file called name inside this folder. */
        public AppFile t(String name) {
            return new AppFile(new File(file, name));
        }

        /** The file called name inside this folder, as a storage entry. */
        public CloudStorage fromRemoteId(String name) {
            TypeOneStorage folder = new TypeOneStorage();
            folder.localPath = file.getAbsolutePath();
            return folder.fromRemoteId(name);
        }

        /** The path. */
        public String H() {
            return file.getAbsolutePath();
        }
    }

    private final File folder;
    private final String fileName;

    public FileBrowser(File folder, String fileName) {
        this.folder = folder;
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }

    public AppFile getFolderAppFile() {
        return new AppFile(folder);
    }
}
