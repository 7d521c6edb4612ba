/*
 * Holds one request parameter: a name plus either a text value or a file, with type telling
 * HttpWorker which of the two to read.
 */
package com.branovio.withlearn.network;

import java.io.File;

public class HttpParam {
    public String name;

    public HttpWorker.ParamType type;
    public String value;
    public File file;

    public HttpParam(String n, String v) {
        type = HttpWorker.ParamType.text;
        name = n;
        value = v;
    }

    public HttpParam(String n, File f) {
        type = HttpWorker.ParamType.binary;
        name = n;
        file = f;
    }
}
