// Stand-in for the downloader's request facts handed to its listeners: the url and the options.
package com.download.library;

import java.util.LinkedHashMap;
import java.util.Map;

public class Extra {
    String url;
    String userAgent;
    String contentDisposition;
    String mimetype;
    long contentLength;
    final Map<String, String> headers = new LinkedHashMap<>();
    boolean publicFolder;
    boolean notify;
    boolean autoOpen;
    long stallLimit;
}
