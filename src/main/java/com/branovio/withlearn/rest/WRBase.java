/*
 * Base for REST calls. The rest methods send a request through a fresh HttpWorker and return the
 * body text, getAddress builds a full URL from a path, and parseJson turns the text into a
 * WOResponse subtype. The shared gson accepts loose JSON and uses three adapters, so booleans may
 * arrive as numbers or strings, dates as epoch milliseconds and images as key strings. A failed
 * request returns the text "requestText", which parseJson cannot map to an object, so it yields a
 * fresh instance whose result is "NONE".
 */
package com.branovio.withlearn.rest;

import android.util.Log;

import com.branovio.withlearn.network.HttpParam;
import com.branovio.withlearn.network.HttpWorker;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.sql.Date;
import java.util.List;

public class WRBase {
    public static final String MASTER_SVC = "www.service.example";



    private static final TypeAdapter<Boolean> booleanFromIntAdapter = new TypeAdapter<Boolean>() {
        @Override
        public void write(JsonWriter out, Boolean value) throws IOException {
            if (value == null) {
                out.nullValue();
            } else {
                out.value(value);
            }
        }

        @Override
        public Boolean read(JsonReader in) throws IOException {
            JsonToken jsonToken = in.peek();
            switch (jsonToken) {
                case BOOLEAN:
                    return in.nextBoolean();
                case NUMBER:
                    // Any nonzero number is true: 0 gives false, 1 or 2 give true.
                    return in.nextInt() != 0;
                case STRING:
                    // Only "true", in any letter case, gives true, so the string "1" gives false.
                    return Boolean.parseBoolean(in.nextString());
                case NULL:
                    in.skipValue();
                    return null;
                default:
                    // An object or array ends up here, and Gson reports the IllegalStateException
                    // to parseJson as a JsonSyntaxException.
                    throw new IllegalStateException("Expect BOOLEAN or NUMBER, but Token was " + jsonToken);
            }
        }
    };
    private static final TypeAdapter<Date> dateFromLongAdapter = new TypeAdapter<Date>() {
        @Override
        public void write(JsonWriter out, Date value) throws IOException {
            if (value == null) {
                out.nullValue();
            } else {
                out.value(value.getTime());
            }
        }

        @Override
        public Date read(JsonReader in) throws IOException {
            JsonToken jsonToken = in.peek();
            switch (jsonToken) {
                case NUMBER:
                    // Values are epoch milliseconds: 86400000 is one day after the epoch.
                    long passed = in.nextLong();
                    return new Date(passed);
                case STRING:
                    // A numeric string is parsed the same way; any other string throws
                    // NumberFormatException.
                    long passedString = Long.parseLong(in.nextString());
                    return new Date(passedString);
                case BOOLEAN:
                // A boolean carries no time, so it is skipped and read as null.
                case NULL:
                    in.skipValue();
                    return null;
                default:
                    throw new IllegalStateException("Expect STRING or NUMBER, but Token was " + jsonToken);
            }
        }
    };
    private static final TypeAdapter<WRImage> imageWrapperFromStringAdapter = new TypeAdapter<WRImage>() {

        @Override
        public void write(JsonWriter out, WRImage value) throws IOException {
            if (value == null) {
                out.nullValue();
            } else {
                out.value(value.getImageKey());
            }
        }

        @Override
        public WRImage read(JsonReader in) throws IOException {
            JsonToken jsonToken = in.peek();
            switch (jsonToken) {
                case STRING:
                    // A string is taken as the image key, resolved to a URL by the WRImage
                    // constructor.
                    return new WRImage(in.nextString());
                case NUMBER:
                case NULL:
                case BOOLEAN:
                    // Non-string values are consumed so the reader stays in step, and the field
                    // becomes null.
                    in.skipValue();
                    return null;
                default:
                    throw new IllegalStateException("Expect STRING but Token was " + jsonToken);
            }
        }
    };


    /**
     * setLenient lets the parser accept relaxed syntax. Both Boolean and boolean are registered,
     * so primitive fields use the adapter too.
     */
    protected static Gson gson = new GsonBuilder()
            .setLenient()
            .registerTypeAdapter(Boolean.class, booleanFromIntAdapter)
            .registerTypeAdapter(boolean.class, booleanFromIntAdapter)
            .registerTypeAdapter(Date.class, dateFromLongAdapter)
            .registerTypeAdapter(WRImage.class, imageWrapperFromStringAdapter)
            .create();

    protected static String getAddress(String url) {
        // The setting "withlearn.api.base" (scheme and host, e.g. http://127.0.0.1:8080) points
        // the app at another server; without it the app's own address stands.
        String base = System.getProperty("withlearn.api.base", "https://" + MASTER_SVC);
        if (url.startsWith("/")) {
            return String.format("%s%s", base, url);
        } else {
            return String.format("%s/%s", base, url);
        }
    }

    public static WOResponse parseJson(String json) {
        return parseJson(json, WOResponse.class);
    }

    public static <T extends WOResponse> T parseJson(String json, Class<T> kclass) {
        T response = null;
        try {
            // Empty input makes Gson return null here, and parseJson then returns null too.
            response = gson.fromJson(json, kclass);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            Log.e("WRBase", "Error Response is: \n" + json);

            try {
                // The fallback needs a public no-argument constructor; if that fails, null is
                // returned.
                response = kclass.newInstance();
            }catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return response;
    }

    protected static String restGET(String url) {
        // Each rest call blocks on the network and returns "requestText" when the request fails.
        return new HttpWorker().requestText(HttpWorker.HttpMethod.get, url, null);
    }

    protected static String restGET(String url, List<HttpParam> params) {
        return new HttpWorker().requestText(HttpWorker.HttpMethod.get, url, params);
    }

    protected static String restPOST(String url) {
        return new HttpWorker().requestText(HttpWorker.HttpMethod.post, url, null);
    }

    protected static String restPOST(String url, List<HttpParam> params) {
        return new HttpWorker().requestText(HttpWorker.HttpMethod.post, url, params);
    }

    protected static String restMultiPart(String url) {
        return new HttpWorker().requestText(HttpWorker.HttpMethod.multipart, url, null);
    }

    protected static String restMultiPart(String url, List<HttpParam> params) {
        return new HttpWorker().requestText(HttpWorker.HttpMethod.multipart, url, params);
    }

}
