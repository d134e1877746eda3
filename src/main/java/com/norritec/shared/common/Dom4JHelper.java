/*
 * Parses XML text into a dom4j document by passing it straight to DocumentHelper; malformed text
 * raises DocumentException to the caller.
 */
package com.norritec.shared.common;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;

/**
 * Helper for dom4j documents.
 */
public final class Dom4JHelper {

    private Dom4JHelper() {
        // Prevents instantiation
    }

    public static Document parseText(String text) throws DocumentException {
        return DocumentHelper.parseText(text);
    }

}
