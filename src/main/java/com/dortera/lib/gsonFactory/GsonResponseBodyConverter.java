/*
 * Converts a Retrofit response body into T through a Gson TypeAdapter. When the envelope has code
 * 1000, a string "data" value is first re-parsed into a JSON object or array. Gson then reads
 * nested structure instead of an escaped string.
 */
package com.dortera.lib.gsonFactory;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.StringReader;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Converter;

final class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final TypeAdapter<T> adapter;

    GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        try {
            // string() reads the whole body, so the raw JSON can be examined and rewritten before
            // Gson sees it.
            String json = value.string();
            try {
                JSONObject re = null;
                try {
                    // A body that is not a JSON object leaves re null. The raw text then goes to
                    // Gson unchanged.
                    re = new JSONObject(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // getInt throws if "code" is missing; the catch below leaves json unmodified.
                if (re != null && re.getInt("code") == 1000 && re.getString("data") != null) {
                    String data = re.getString("data");
                    // Empty or "null" data is skipped, keeping the original JSON text.
                    if (!TextUtils.isEmpty(data) && !TextUtils.equals("null", data)) {
                        String frist = data.substring(0, 1);
                        if (TextUtils.equals("{", frist)) {
                            // For example, {"code":1000,"data":"{\"a\":1}"} becomes
                            // {"code":1000,"data":{"a":1}}.
                            re.put("data", new JSONObject(data));
                        } else if (TextUtils.equals("[", frist)) {
                            re.put("data", new JSONArray(data));
                        } else if (TextUtils.equals("\"", frist)) {
                            re.put("data", data);
                        } else {
                            re.put("data", data);
                        }
                        json = re.toString();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JsonReader jsonReader = gson.newJsonReader(new StringReader(json));
            T result = adapter.read(jsonReader);
            return result;
        } finally {
            // Closing in finally releases the body whether conversion succeeds or throws.
            value.close();
        }
    }
}
