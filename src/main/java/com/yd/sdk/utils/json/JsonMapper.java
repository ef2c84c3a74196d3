/*
 * Binds JSON text to Java objects and back by reflection over org.json. fromJson builds a fresh
 * instance and fills each declared field from the matching key, choosing an opt getter by field
 * type. It recurses through parseObject, the two parseList overloads and parseElement for nested
 * objects and lists. toJson goes the other way through toJsonValue, which sends lists and arrays
 * to toJsonArray and maps and beans to toJsonObject. FieldAlias renames the key in both
 * directions, and accessor methods are preferred over direct field access.
 */
package com.yd.sdk.utils.json;

import android.text.TextUtils;

import com.yd.sdk.utils.json.annotations.Expose;
import com.yd.sdk.utils.json.annotations.FieldAlias;
import com.yd.sdk.utils.json.annotations.MethodAlias;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonMapper {

    /**
     * The top-level JSON must match the target: a List target needs array text and anything else
     * needs object text, or parsing throws and null is returned.
     */
    public final <T> T fromJson(Class<T> clazz, String jsonString) {
        try {
            if (clazz.equals(List.class)) {
                JSONArray jsonArray = new JSONArray(jsonString);
                return (T) parseList(jsonArray, (ParameterizedType) clazz.getGenericSuperclass());
            } else {
                JSONObject jsonObject = new JSONObject(jsonString);
                return parseObject(jsonObject, clazz);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private <T> T parseObject(JSONObject jsonObject, Class<T> clazz) {
        Object obj = null;
        try {
            // The target needs a no-argument constructor reachable by newInstance; otherwise this
            // object comes back null, and a nested field built from it is left untouched.
            obj = clazz.newInstance();
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
        // Only fields declared on clazz itself are filled, not inherited ones, unlike
        // collectFields on the toJson side.
        Field[] fields = clazz.getDeclaredFields();
        for (Field field : fields) {
            field.setAccessible(true);
            String name = field.getName();
            FieldAlias alias = field.getAnnotation(FieldAlias.class);
            if (alias != null) {
                name = alias.alias();
            }
            Class<?> fieldType = field.getType();
            Object object = null;
            if (fieldType.equals(int.class) || fieldType.equals(Integer.class)) {
                // opt getters substitute defaults for missing or mismatched keys, so a value is
                // set even when the key is absent. For example, an int field initialized to 5 with
                // no key becomes 0, a String becomes an empty string, and a double becomes NaN.
                object = jsonObject.optInt(name);

            } else if (fieldType.equals(double.class) || fieldType.equals(Double.class)) {
                object = jsonObject.optDouble(name);

            } else if (fieldType.equals(String.class)) {
                object = jsonObject.optString(name);
            } else if (fieldType.equals(JSONObject.class)) {
                object = jsonObject.optJSONObject(name);
            } else if (fieldType.equals(boolean.class) || fieldType.equals(Boolean.class)) {
                object = jsonObject.optBoolean(name);
            } else if (fieldType.equals(List.class)) {
                JSONArray array = jsonObject.optJSONArray(name);
                if (array != null) {
                    object = (T) parseList(array, (ParameterizedType) field.getGenericType());
                }
            } else if (fieldType.equals(long.class) || fieldType.equals(Long.class)) {
                object = jsonObject.optLong(name);
            } else if (fieldType.equals(float.class) || fieldType.equals(Float.class)) {
                // Float is read as double and narrowed, so a missing key gives NaN.
                object = (float) jsonObject.optDouble(name);
            } else if (fieldType.equals(short.class) || fieldType.equals(Short.class)) {
                // Narrowing wraps out-of-range values: 70000 becomes 4464 (70000 minus 65536).
                object = (short) jsonObject.optInt(name);
            } else if (true) {
                JSONObject obj2 = jsonObject.optJSONObject(name);
                if (obj2 != null) {
                    object = parseObject(obj2, field.getType());
                }
            }
            if (object != null) {
                if (object == null) {
                    continue;
                }
                // findAccessor matches by name only, so a same-named setter with the wrong
                // parameter type makes invoke throw, and the catch below falls back to direct
                // assignment.
                Method write = findAccessor("set", obj, field);
                try {
                    if (write != null) {
                        write.invoke(obj, object);
                    } else {
                        field.set(obj, object);
                    }
                } catch (Exception e) {
                    try {
                        field.set(obj, object);
                    } catch (IllegalAccessException e1) {
                        e1.printStackTrace();

                    }

                }

            }
        }
        return (T) obj;
    }

    private <T> ArrayList<T> parseList(JSONArray jsonArray, ParameterizedType genericType) {
        // Only the first type argument matters. A Class is parsed element by element, and a nested
        // parameterized type such as List<List<Integer>> recurses once per inner array. Anything
        // else, such as a wildcard, returns null, so the field stays unset.
        Type[] types = genericType.getActualTypeArguments();
        ArrayList<T> arrayList = null;
        if (types.length > 0) {
            if (types[0] instanceof Class<?>) {
                arrayList = parseList(jsonArray, (Class<T>) types[0]);
            }
            if (types[0] instanceof ParameterizedType) {
                arrayList = new ArrayList<T>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Elements that are not arrays are dropped: [[1,2],"x",[3]] gives [[1,2],[3]].
                    JSONArray array = jsonArray.optJSONArray(i);
                    if (array == null) {
                        continue;
                    }
                    ArrayList<T> list = (ArrayList<T>) parseList(array, (ParameterizedType) types[0]);
                    arrayList.add((T) list);
                }
            }

        }
        return arrayList;
    }

    private <T> ArrayList<T> parseList(JSONArray jsonArray, Class<T> clazz) {
        ArrayList<T> arrayList = new ArrayList<T>();
        for (int i = 0; i < jsonArray.length(); i++) {
            Object object = parseElement(jsonArray, i, clazz);
            // Null results drop the element, which happens only for object types. Primitive and
            // String elements never drop because opt defaults stand in, so List<Integer> from
            // [1,"a"] gives [1,0].
            if (object != null) {
                arrayList.add((T) object);
            }
        }
        return arrayList;
    }

    private Object parseElement(JSONArray jsonArray, int index, Class clazz) {
        Object object = null;
        if (clazz.equals(int.class) || clazz.equals(Integer.class)) {
            object = jsonArray.optInt(index);
        } else if (clazz.equals(double.class) || clazz.equals(Double.class)) {
            object = jsonArray.optDouble(index);
        } else if (clazz.equals(String.class)) {
            object = jsonArray.optString(index);
        } else if (clazz.equals(boolean.class) || clazz.equals(Boolean.class)) {
            object = jsonArray.optBoolean(index);
        } else if (clazz.equals(List.class)) {
            JSONArray jsonArray1 = jsonArray.optJSONArray(index);
            if (jsonArray1 != null) {
                object = parseList(jsonArray, (ParameterizedType) clazz.getGenericSuperclass());
            }

        } else {
            // A non-object element, such as 5 in [{"a":1},5], yields null and is dropped by the
            // caller.
            JSONObject jsonObject = jsonArray.optJSONObject(index);
            if (jsonObject != null) {
                object = parseObject(jsonObject, clazz);
            }
        }
        return object;
    }

    /**
     * null gives an empty string. A simple value comes back as its plain text, so toJson("abc")
     * returns abc without quotes; a bean or map returns compact JSON object text.
     */
    public final String toJson(Object object) {
        if (object == null) return "";
        return String.valueOf(toJsonValue(object));
    }


    private Object toJsonValue(Object value) {
        if (value == null) {
            return null;
        } else if (isSimpleValue(value)) {
            // org.json rejects NaN numbers, so a NaN Double or Float is replaced by the Integer 0
            // before it is stored.
            if ((value instanceof Double && Double.isNaN((Double) value)) ||
                    (value instanceof Float && Float.isNaN((Float) value))) {
                value = 0;
            }
            return value;
        } else if (value.getClass().isArray() || value instanceof List<?>) {
            return toJsonArray(value);
        } else if (value instanceof JSONObject) {
            return ((JSONObject) value);
        } else {
            return toJsonObject(value);
        }
    }

    private JSONArray toJsonArray(Object value) {
        JSONArray output = null;
        if (value == null) {

            return null;
        }
        if (value instanceof List<?>) {
            output = new JSONArray();
            List<?> list = (List<?>) value;
            for (Object item : list) {
                if (item != null && isSimpleValue(item)) {
                    // Simple list items get the same NaN replacement as array elements through
                    // toJsonValue.
                    output.put(toJsonValue(item));
                } else {
                    output.put(toJsonValue(item));
                }
            }
        } else if (value.getClass().isArray()) {
            output = new JSONArray();
            int length = Array.getLength(value);
            for (int index = 0; index < length; index++) {
                Object item = Array.get(value, index);
                Object jsonValue = toJsonValue(item);
                output.put(jsonValue);
            }
        }

        return output;
    }

    private JSONObject toJsonObject(final Object object) {
        if (object == null) {
            return null;
        }
        JSONObject jsonObject = new JSONObject();
        if (object instanceof Map<?, ?>) {
            Map<?, ?> map = (Map<?, ?>) object;
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                try {
                    // Map keys must be Strings; any other key type throws ClassCastException,
                    // which the JSONException catch does not handle, so it propagates out of
                    // toJson.
                    String key = (String) entry.getKey();
                    Object value = entry.getValue();
                    if (value != null && isSimpleValue(value)) {
                        jsonObject.put(key, value);
                    } else {
                        // Nested values go through toJsonValue; a null value stays null, and put
                        // then leaves that key out.
                        jsonObject.put(key, toJsonValue(value));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return jsonObject;
        }
        // Walks the whole class hierarchy, so inherited fields are serialized too.
        Field[] fields = collectFields(new Field[0], object.getClass());
        for (Field field : fields) {
            Expose expose = field.getAnnotation(Expose.class);
            // A field annotated with Expose is left out of the output.
            if (expose != null) {
                continue;
            }
            field.setAccessible(true);
            String name = field.getName();
            FieldAlias alias = field.getAnnotation(FieldAlias.class);
            if (alias != null) {
                name = alias.alias();
            }
            Object value = readField(object, field);
            // Skips a static field that holds the object itself, such as a singleton instance,
            // which would otherwise recurse without end.
            if (Modifier.isStatic(field.getModifiers()) && value == object) {
                continue;
            }
            value = toJsonValue(value);
            try {
                if (value != null) {
                    jsonObject.put(name, value);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return jsonObject;
    }

    private static Field[] collectFields(Field[] fields, final Class<?> clazz) {
        Field[] declaredFields = clazz.getDeclaredFields();
        // Fields accumulate subclass-first: for B extends A, the result is B's declared fields
        // followed by A's, stopping before Object.
        Field[] datas = new Field[fields.length + declaredFields.length];
        System.arraycopy(fields, 0, datas, 0, fields.length);
        System.arraycopy(declaredFields, 0, datas, fields.length, declaredFields.length);
        final Class<?> superClazz = clazz.getSuperclass();
        if (!superClazz.equals(Object.class)) {
            datas = collectFields(datas, superClazz);
        }
        return datas;
    }

    private static Object readField(Object object, Field field) {
        // boolean and Boolean fields use an is prefix and all others use get, so a field enabled
        // looks for isEnabled and a field count looks for getCount.
        final String prefix = field.getType().equals(boolean.class) || field.getType().equals(Boolean.class) ? "is" : "get";

        // A getter that throws or cannot be invoked falls through to the direct read below. With
        // no getter, a failed direct read is retried once there and its exception is printed.
        Method method = findAccessor(prefix, object, field);
        if (method != null) {
            try {
                return method.invoke(object);
            } catch (Exception ex) {
                // Fall back to reading the field directly below
            }
        } else {
            try {
                return field.get(object);
            } catch (Exception ex) {
                // Retried once more below
            }
        }
        Object relustObject = null;
        try {
            relustObject = field.get(object);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return relustObject;
    }

    private static Method findAccessor(String prefix, Object object, Field field) {
        String name;
        FieldAlias alias = field.getAnnotation(FieldAlias.class);
        if (alias != null) {
            name = alias.alias();
        } else {
            name = field.getName();
        }
        // Capitalizes the first letter after the prefix, using the FieldAlias name when present:
        // alias ad_id with prefix get gives getAd_id.
        String methodName = prefix + name.substring(0, 1).toUpperCase() + name.substring(1);
        Method r = null;
        Method[] methods = object.getClass().getMethods();
        for (Method method : methods) {
            MethodAlias methodAlias = method.getAnnotation(MethodAlias.class);
            // A public method whose MethodAlias equals the field's key wins regardless of prefix,
            // so it is returned for both get and set lookups. Otherwise the first public method,
            // inherited ones included, that getMethods returns with the built name is taken.
            if (methodAlias != null && TextUtils.equals(methodAlias.alias(), name)) {
                r = method;
                break;
            }
            if (TextUtils.equals(methodName, method.getName())) {
                r = method;
                break;
            }
        }

        return r;
    }

    private static boolean isSimpleValue(Object arg) {
        return (arg.getClass().isPrimitive() ||
                (arg instanceof Boolean) ||
                (arg instanceof Byte) ||
                (arg instanceof Character) ||
                (arg instanceof Double) ||
                (arg instanceof Float) ||
                (arg instanceof Integer) ||
                (arg instanceof Long) ||
                (arg instanceof Short) ||
                (arg instanceof String));
    }

}
