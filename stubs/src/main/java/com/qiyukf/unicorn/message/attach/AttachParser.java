// Stand-in for the customer-service chat SDK (Qiyu "Unicorn"): reads and writes the @AttachKey
// fields of attachments and of the models inside them (strings, numbers, booleans, JSON values,
// lists, arrays and nested objects).
package com.qiyukf.unicorn.message.attach;

import com.qiyukf.unicorn.message.attach.annotation.AttachKey;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public final class AttachParser {

    /** Builds a T from its JSON, as the SDK does for each arriving message. */
    public static <T> T parse(Class<T> clazz, String json) {
        try {
            return clazz.cast(toObject(clazz, new JSONObject(json)));
        } catch (JSONException e) {
            throw new IllegalArgumentException("not a JSON object: " + json, e);
        }
    }

    static void fill(Object target, JSONObject json) {
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                AttachKey key = field.getAnnotation(AttachKey.class);
                if (key == null || !json.has(key.value())) {
                    continue;
                }
                Object value = convert(field.getGenericType(), json.opt(key.value()));
                if (value == null && field.getType().isPrimitive()) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(target, value);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    static JSONObject write(Object source) {
        JSONObject json = new JSONObject();
        for (Class<?> c = source.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                AttachKey key = field.getAnnotation(AttachKey.class);
                if (key == null) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    Object value = field.get(source);
                    if (value != null) {
                        json.put(key.value(), toJsonValue(value));
                    }
                } catch (IllegalAccessException | JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return json;
    }

    private static Object toJsonValue(Object value) {
        if (value instanceof String || value instanceof Number || value instanceof Boolean
                || value instanceof JSONObject || value instanceof JSONArray) {
            return value;
        }
        if (value instanceof Iterable || value.getClass().isArray()) {
            JSONArray array = new JSONArray();
            if (value instanceof Iterable) {
                for (Object item : (Iterable<?>) value) {
                    array.put(item == null ? JSONObject.NULL : toJsonValue(item));
                }
            } else {
                for (int i = 0; i < Array.getLength(value); i++) {
                    Object item = Array.get(value, i);
                    array.put(item == null ? JSONObject.NULL : toJsonValue(item));
                }
            }
            return array;
        }
        return write(value);
    }

    private static Object convert(Type type, Object value) {
        if (value == null || value == JSONObject.NULL) {
            return null;
        }
        Class<?> raw = rawClass(type);
        try {
            if (raw == String.class) {
                return value.toString();
            } else if (raw == int.class || raw == Integer.class) {
                return value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(value.toString().trim());
            } else if (raw == long.class || raw == Long.class) {
                return value instanceof Number ? ((Number) value).longValue() : Long.parseLong(value.toString().trim());
            } else if (raw == boolean.class || raw == Boolean.class) {
                return value instanceof Boolean ? value
                        : value instanceof Number ? ((Number) value).intValue() != 0 : Boolean.parseBoolean(value.toString());
            } else if (raw == Object.class) {
                return value;
            } else if (raw == JSONObject.class) {
                return value instanceof JSONObject ? value : new JSONObject(value.toString());
            } else if (raw == JSONArray.class) {
                return value instanceof JSONArray ? value : new JSONArray(value.toString());
            } else if (List.class.isAssignableFrom(raw)) {
                JSONArray array = value instanceof JSONArray ? (JSONArray) value : new JSONArray(value.toString());
                Type itemType = type instanceof ParameterizedType
                        ? ((ParameterizedType) type).getActualTypeArguments()[0] : Object.class;
                List<Object> list = new ArrayList<>(array.length());
                for (int i = 0; i < array.length(); i++) {
                    list.add(convert(itemType, array.opt(i)));
                }
                return list;
            } else if (raw.isArray()) {
                JSONArray array = value instanceof JSONArray ? (JSONArray) value : new JSONArray(value.toString());
                Object result = Array.newInstance(raw.getComponentType(), array.length());
                for (int i = 0; i < array.length(); i++) {
                    Object item = convert(raw.getComponentType(), array.opt(i));
                    if (item != null) {
                        Array.set(result, i, item);
                    }
                }
                return result;
            }
            return toObject(raw, value instanceof JSONObject ? (JSONObject) value : new JSONObject(value.toString()));
        } catch (JSONException | NumberFormatException e) {
            return null;
        }
    }

    private static Object toObject(Class<?> clazz, JSONObject json) {
        try {
            Constructor<?> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object target = constructor.newInstance();
            if (target instanceof BaseAttachment) {
                ((BaseAttachment) target).parse(json);
            } else {
                fill(target, json);
            }
            return target;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot build " + clazz.getName(), e);
        }
    }

    private static Class<?> rawClass(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            return (Class<?>) ((ParameterizedType) type).getRawType();
        }
        return Object.class;
    }
}
