// Part of the document engine stand-in: the text of a document file, for search. A word,
// presentation or spreadsheet file (a zip) gives the text of its document, slide and shared
// string parts without their markup; any other file is read as UTF-8 text.
package com.artifex.solib;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

class DocumentText {

    static String read(String path) {
        if (path == null)
            return "";
        StringBuilder text = new StringBuilder();
        try (ZipFile zip = new ZipFile(path)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry e = entries.nextElement();
                if (e.getName().matches("word/document\\.xml|ppt/slides/slide\\d+\\.xml|xl/sharedStrings\\.xml"))
                    try (InputStream in = zip.getInputStream(e)) {
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        in.transferTo(out);
                        text.append(out.toString(StandardCharsets.UTF_8.name()).replaceAll("<[^>]*>", "")).append('\n');
                    }
            }
            return text.toString();
        } catch (IOException notZip) {
            try {
                return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
            } catch (IOException e) {
                return "";
            }
        }
    }
}
