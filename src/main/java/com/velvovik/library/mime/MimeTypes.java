package com.velvovik.library.mime;

import java.util.HashMap;
import java.util.Locale;

/** Maps a file name's extension to its MIME type, as read from res/xml/mimetypes.xml. */
public class MimeTypes {
    private final HashMap<String, String> mMimeTypes = new HashMap<String, String>();

    public void put(String extension, String mimeType) {
        mMimeTypes.put(extension.toLowerCase(Locale.US), mimeType);
    }

    /** The any-type wildcard when the name has no known extension. */
    public String getMimeType(String path) {
        if (path != null) {
            int dot = path.lastIndexOf('.');
            if (dot >= 0) {
                String type = mMimeTypes.get(path.substring(dot).toLowerCase(Locale.US));
                if (type != null) {
                    return type;
                }
            }
        }
        return "*/*";
    }
}
