/*
 * Stand-in for iText's PdfReader (iText is AGPL and not used): only the members this app calls,
 * handing on to OpenPDF's reader.
 */
package com.itextpdf.text.pdf;

import java.io.File;
import java.io.IOException;
import java.net.URI;

public class PdfReader {
    private final com.lowagie.text.pdf.PdfReader reader;

    /**
     * Takes a file path or a file: URI as a string.
     */
    public PdfReader(String filename) throws IOException {
        String path = filename.startsWith("file:") ? new File(URI.create(filename)).getPath() : filename;
        reader = new com.lowagie.text.pdf.PdfReader(path);
    }

    public int getNumberOfPages() {
        return reader.getNumberOfPages();
    }

    public com.lowagie.text.pdf.PdfReader reader() {
        return reader;
    }

    public void close() {
        reader.close();
    }
}
