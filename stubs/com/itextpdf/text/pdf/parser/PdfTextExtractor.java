/*
 * Stand-in for iText's PdfTextExtractor (iText is AGPL and not used): hands on to OpenPDF's text
 * extraction.
 */
package com.itextpdf.text.pdf.parser;

import com.itextpdf.text.pdf.PdfReader;

import java.io.IOException;

public final class PdfTextExtractor {

    private PdfTextExtractor() {
    }

    /**
     * The text of one page, counted from 1.
     */
    public static String getTextFromPage(PdfReader reader, int pageNumber) throws IOException {
        // Unlike iText, which uses its location-based strategy here, this uses OpenPDF's
        // extractor, so spacing may differ.
        return new com.lowagie.text.pdf.parser.PdfTextExtractor(reader.reader()).getTextFromPage(pageNumber);
    }
}
