/*
 * Turns a JSON token stream into plain Java values by recursion. Arrays become ArrayLists, objects
 * become LinkedHashMaps that keep key order, and numbers are parsed from their literal text. Each
 * branch of read consumes exactly one complete value, so nested calls leave the reader on the next
 * token. Writing does not walk the value itself; it hands it to a default Gson.
 */
package com.lanmenex.smartlife.sdk.network;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads JSON into Map/List/String/Boolean values, keeping whole numbers as Long instead of
 * Gson's default Double.
 */
public class GsonTypeAdapter extends TypeAdapter<Object> {

    /**
     * Serializes the value with a new default Gson on every call and splices the resulting raw
     * JSON text into the writer.
     */
    @Override
    public void write(JsonWriter out, Object value) throws IOException {
        out.jsonValue(new Gson().toJson(value));
    }

    @Override
    public Object read(JsonReader in) throws IOException {
        switch (in.peek()) {
            case BEGIN_ARRAY:
                List<Object> list = new ArrayList<>();
                in.beginArray();
                while (in.hasNext()) list.add(read(in));
                in.endArray();
                return list;
            case BEGIN_OBJECT:
                Map<String, Object> map = new LinkedHashMap<>();
                in.beginObject();
                while (in.hasNext()) map.put(in.nextName(), read(in));
                in.endObject();
                return map;
            case STRING:
                return in.nextString();
            case NUMBER:
                // nextString on a NUMBER token returns the literal text, so no precision is lost
                // before parsing; for example, "42" becomes Long 42.
                String s = in.nextString();
                try {
                    return Long.parseLong(s);
                } catch (NumberFormatException e) {
                    // Example: "1e3" fails parseLong, parses as 1000.0 and equals its rint, so
                    // Long 1000 is returned. "1.5" stays Double 1.5, and "1e20" stays a Double
                    // because it is not below Long.MAX_VALUE.
                    double d = Double.parseDouble(s);
                    return d == Math.rint(d) && Math.abs(d) < Long.MAX_VALUE ? (Object) (long) d : d;
                }
            case BOOLEAN:
                return in.nextBoolean();
            // Any other token is expected to be a JSON null, which is consumed and returned as
            // null.
            default:
                in.nextNull();
                return null;
        }
    }
}
