// Stand-in for the document engine's ContentInputStream: reads a document given as a file path
// or as a content uri string.
package com.artifex.solib;

import android.content.Context;
import android.net.Uri;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class ContentInputStream extends InputStream {
    private final InputStream in;

    public ContentInputStream(String path) throws FileNotFoundException {
        Context context = FileExtensionResolver.getAppContext();
        if (FileExtensionResolver.isRemotePath(path)) {
            if (context == null)
                throw new FileNotFoundException("no context to read " + path);
            InputStream s = context.getContentResolver().openInputStream(Uri.parse(path));
            if (s == null)
                throw new FileNotFoundException(path);
            in = s;
        } else {
            in = new FileInputStream(path.startsWith("file://") ? Uri.parse(path).getPath() : path);
        }
    }

    @Override
    public int read() throws IOException {
        return in.read();
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        return in.read(b, off, len);
    }

    @Override
    public int available() throws IOException {
        return in.available();
    }

    @Override
    public void close() throws IOException {
        in.close();
    }
}
