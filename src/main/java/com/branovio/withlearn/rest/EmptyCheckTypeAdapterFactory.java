/*
 * Gson factory whose adapter turns an empty JSON object into null. create returns it only for
 * types assignable to EmptyCheckTypeAdapter and returns null otherwise, which lets Gson go on to
 * its next factory. The wrapped adapter reads the value as a tree, returns null for {} and
 * otherwise hands the tree to the delegate. Writing goes straight to the delegate.
 */
package com.branovio.withlearn.rest;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class EmptyCheckTypeAdapterFactory implements TypeAdapterFactory {
    public static class EmptyCheckTypeAdapter<T> extends TypeAdapter<T> {
        private final TypeAdapter<T> delegate;
        private final TypeAdapter<JsonElement> elementAdapter;

        public EmptyCheckTypeAdapter(TypeAdapter<T> delegate, TypeAdapter<JsonElement> elementAdapter) {
            this.delegate = delegate;
            this.elementAdapter = elementAdapter;
        }

        @Override
        public void write(JsonWriter out, T value) throws IOException {
            delegate.write(out, value);
        }

        @Override
        public T read(JsonReader in) throws IOException {
            JsonElement tree = elementAdapter.read(in);
            // A value that is not an object, such as an array or a string, makes getAsJsonObject
            // throw IllegalStateException.
            JsonObject o = tree.getAsJsonObject();
            if(o.entrySet().isEmpty()){
                return null;
            }
            return delegate.fromJsonTree(tree);
        }
    }

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        Class<? super T> rawType = type.getRawType();
        if (!EmptyCheckTypeAdapter.class.isAssignableFrom(rawType))
            return null;
        TypeAdapter delegate = gson.getDelegateAdapter(this, type);
        TypeAdapter elementAdapter = gson.getAdapter(JsonElement.class);
        // nullSafe turns a JSON null into null before read runs.
        return (TypeAdapter<T>) new EmptyCheckTypeAdapter(delegate, elementAdapter).nullSafe();
    }
}
