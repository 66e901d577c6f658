/*
 * Walks an XML pull parser from its current event to the end of the document and fills a new
 * MimeTypes table. Each type start tag adds its extension and mimetype attributes, and the table
 * lowercases the extension, which keeps its leading dot.
 */
package com.velvovik.library.mime;

import android.content.res.XmlResourceParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/** Reads {@code <type extension=".x" mimetype="a/b"/>} entries into a MimeTypes table. */
public class MimeTypeParser {
    public static final String TAG_TYPE = "type";
    public static final String ATTR_EXTENSION = "extension";
    public static final String ATTR_MIMETYPE = "mimetype";

    public MimeTypes fromXmlResource(XmlResourceParser in) throws XmlPullParserException, IOException {
        MimeTypes mimeTypes = new MimeTypes();
        int eventType = in.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.START_TAG && TAG_TYPE.equals(in.getName())) {
                String extension = in.getAttributeValue(null, ATTR_EXTENSION);
                String mimeType = in.getAttributeValue(null, ATTR_MIMETYPE);
                // Tags missing either attribute are skipped, and a repeated extension overwrites
                // the earlier entry.
                if (extension != null && mimeType != null) {
                    mimeTypes.put(extension, mimeType);
                }
            }
            eventType = in.next();
        }
        return mimeTypes;
    }
}
