/*
 * Sends HTTP requests synchronously through one OkHttp client shared by every instance. That
 * client carries cookies through WebViewCookieHandler and allows 60 seconds each to connect, read
 * and write. Callers pick a method and a parameter list, and execute builds the matching request
 * and blocks until the response arrives. requestText or requestStreamWithParams then turn it into
 * the body text or a byte stream, logging failures instead of throwing them. WLGlideModule hands
 * the same client to Glide, so image loads share these cookies and timeouts.
 */
package com.branovio.withlearn.network;

import android.util.Log;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class HttpWorker {
    protected static OkHttpClient client = new OkHttpClient();
    protected static WebViewCookieHandler cookieHandler = new WebViewCookieHandler();

    static {
        // The cookie handler and timeouts are set once in this static block, before any request
        // can run.
        client.setCookieHandler(cookieHandler);
        client.setConnectTimeout(60, TimeUnit.SECONDS);
        client.setReadTimeout(60, TimeUnit.SECONDS);
        client.setWriteTimeout(60, TimeUnit.SECONDS);
    }

    public enum ParamType {
        text,
        binary
    }

    public enum HttpMethod {
        get,
        post,
        multipart
    }

    public HttpWorker() {}

    public String requestText(HttpMethod method, String url, List<HttpParam> params) {
        try {
            Response response = execute(method, url, params);

            // string() reads the whole body and closes it. An HTTP error status is not an
            // exception here, so its body is returned like any other.
            return response.body().string();
        } catch (IOException e) {
            logException(e, "requestText", method, url, params);
        }

        // On IOException the caller gets the literal text "requestText" rather than null. Only
        // IOException is caught, so runtime errors from building the request reach the caller.
        return "requestText";
    }

    public InputStream requestStream(HttpMethod method, String url) {
        return requestStreamWithParams(method, url, null);
    }

    public InputStream requestStreamWithParams(HttpMethod method, String url, List<HttpParam> params) {
        try {
            Response response = execute(method, url, params);
            // The response stays open until the caller closes the returned stream.
            return response.body().byteStream();
        }catch (Exception e) {
            logException(e, "requestStream", method, url, params);
        }

        // null means the request failed in any way, since every Exception is caught above.
        return null;
    }

    protected Response execute(HttpMethod method, String url, List<HttpParam> params) throws IOException {

        Request request = null;
        switch (method) {
            case get:
                request = buildGetRequest(url, params);
                break;
            case post:
                request = buildPostRequest(url, params);
                break;
            case multipart:
                request = buildMultipartRequest(url, params);
                break;
            default:
                break;
        }

        // execute() blocks the calling thread until the response headers arrive.
        return client.newCall(request).execute();
    }


    private static Request buildGetRequest(String url, List<HttpParam> params) {
        HttpUrl.Builder urlBuilder = HttpUrl.parse(url).newBuilder();

        if(params != null && params.size() > 0) {
            for(int i = 0 ; i < params.size() ; i++){
                HttpParam param = params.get(i);
                if(param.type == ParamType.text) {
                    urlBuilder.addQueryParameter(param.name, param.value);
                }
            }
        }
        return new Request.Builder().url(urlBuilder.build()).build();
    }

    private static Request buildPostRequest(String url, List<HttpParam> params) {
        FormEncodingBuilder formBodyBuilder = new FormEncodingBuilder();

        // Text parameters become a form-urlencoded body. Files are skipped, and with no parameters
        // an empty form is still posted.
        if(params != null && params.size() > 0) {
            for (int i = 0 ; i < params.size() ; i++) {
                HttpParam param = params.get(i);
                if(param.type == ParamType.text) {
                    formBodyBuilder.add(param.name, param.value);
                }
            }
        }

        return new Request.Builder().url(url).post(formBodyBuilder.build()).build();
    }

    private static Request buildMultipartRequest(String url, List<HttpParam> params) {

        MultipartBuilder multipartBuilder = new MultipartBuilder();
        multipartBuilder.type(MultipartBuilder.FORM);

        if(params != null && params.size() > 0) {
                for (int i = 0 ; i < params.size() ; i++) {
                HttpParam param = params.get(i);
                if(param.type == ParamType.text) {
                    multipartBuilder.addFormDataPart(param.name, param.value);
                }else if(param.type == ParamType.binary) {
                    // Each file goes as its own part, sent as raw octet-stream under the file's
                    // own name.
                    MediaType mediaType = MediaType.parse("application/octet-stream");
                    multipartBuilder.addFormDataPart(param.name, param.file.getName(), RequestBody.create(mediaType, param.file));
                }
            }
        }

        return new Request.Builder().url(url).post(multipartBuilder.build()).build();
    }

    private static void logException(Exception e, String origin, HttpMethod method, String url, List<HttpParam> params) {
        StringBuilder builder = new StringBuilder();

        builder.append("#! WLHttpWorker::Exception\n");
        builder.append(String.format("cause by: %s\n", e.getMessage()));
        builder.append(String.format("origin: %s\n", origin));
        builder.append(String.format("connection type: %s\n", method.name()));
        builder.append(String.format("url: %s\n", url));

        builder.append("parameters:\n");
        if(params != null) {
            for(HttpParam p : params) {
                // File parameters are logged by absolute path, since they have no text value.
                String v = (p.type == ParamType.text) ? p.value : p.file.getAbsolutePath();
                builder.append(String.format(" -> %s: %s\n", p.name, v));
            }
        }else {
            builder.append(String.format(" -> Parameter is Null\n"));
        }

        builder.append("\n#! Detail Exception StackLog --->\n");
        Log.e("WRHttpWorker", builder.toString());
        e.printStackTrace();
    }
}
