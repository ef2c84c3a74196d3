package app.liveness.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.liveness.model.BaseResponse;

/**
 * Reads the verification service's replies: the BaseResponse envelope with its data as the given
 * class. Text that is not such JSON throws Gson's JsonSyntaxException.
 */
public class JsonParser {

    private static volatile JsonParser instance;

    private final Gson gson = new Gson();

    public static JsonParser getInstance() {
        if (instance == null) {
            synchronized (JsonParser.class) {
                if (instance == null) {
                    instance = new JsonParser();
                }
            }
        }
        return instance;
    }

    public <T> BaseResponse<T> parse(String json, Class<T> dataClass) {
        return gson.fromJson(json, TypeToken.getParameterized(BaseResponse.class, dataClass).getType());
    }
}
