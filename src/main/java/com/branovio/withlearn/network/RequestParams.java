/*
 * Static shortcuts for building HttpParam values. create is a plain alias of param, and list
 * copies the given parameters into a new ArrayList, which, unlike Arrays.asList, can still grow
 * with add.
 */
package com.branovio.withlearn.network;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RequestParams {
    public static HttpParam param(String name, String value) {
        return new HttpParam(name, value);
    }

    public static HttpParam param(String name, File file) {
        return new HttpParam(name, file);
    }

    public static HttpParam create(String name, String value) {
        return param(name, value);
    }

    public static HttpParam create(String name, File file) {
        return param(name, file);
    }

    public static List<HttpParam> list(HttpParam... params) {
        return new ArrayList<>(Arrays.asList(params));
    }
}
