/*
 * Turns a JSON string into an instance of the given class, using a new Gson on each call.
 */
package isz.io.landlords.util;

import com.google.gson.Gson;

public final class JsonUtil {

    public static <T> T parseJson(String json, Class<T> onwClass) {
        Gson gson = new Gson();
        return gson.fromJson(json, onwClass);
    }
}
