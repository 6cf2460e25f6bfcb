/*
 * Stand-in for iText's PdfReader (iText is AGPL and not used): only the members this app calls,
 * handing on to OpenPDF's reader.
 */
package com.itextpdf.text.pdf;

import java.io.IOException;
import java.io.InputStream;

public class PdfReader {
    private final com.lowagie.text.pdf.PdfReader reader;

    public PdfReader(InputStream is) throws IOException {
        reader = new com.lowagie.text.pdf.PdfReader(is);
    }

    public int getNumberOfPages() {
        return reader.getNumberOfPages();
    }

    /**
     * No iText counterpart: gives the OpenPDF reader this class wraps.
     */
    public com.lowagie.text.pdf.PdfReader reader() {
        return reader;
    }

    public void close() {
        reader.close();
    }
}
