package com.yd.sdk.utils.json;

/**
 * Reads JSON into an SDK model class with the SDK's own JsonMapper.
 */
public final class YdGsonDeserializer {

    private final JsonMapper mapper = new JsonMapper();

    public <T> T deserialize(Class<T> clazz, String json) {
        return mapper.fromJson(clazz, json);
    }
}
