package server;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okio.Buffer;

/**
 * Stand-in server: JSON as plain maps and lists (Moshi's reader and writer). Whole numbers are
 * read as Long so ids and timestamps are written back unchanged. Null fields are left out when
 * written: the app reads an absent field as null, or as its default where the field is not
 * nullable.
 */
public final class Json {
    private static final JsonAdapter<Object> WRITER = new Moshi.Builder().build().adapter(Object.class);

    private Json() {
    }

    public static Object parse(String text) {
        if (text == null || text.isBlank()) return null;
        try {
            JsonReader reader = JsonReader.of(new Buffer().writeUtf8(text));
            reader.setLenient(true);
            return read(reader);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    private static Object read(JsonReader reader) throws IOException {
        switch (reader.peek()) {
            case BEGIN_OBJECT: {
                Map<String, Object> map = new LinkedHashMap<>();
                reader.beginObject();
                while (reader.hasNext()) map.put(reader.nextName(), read(reader));
                reader.endObject();
                return map;
            }
            case BEGIN_ARRAY: {
                List<Object> list = new ArrayList<>();
                reader.beginArray();
                while (reader.hasNext()) list.add(read(reader));
                reader.endArray();
                return list;
            }
            case NUMBER: {
                String n = reader.nextString();
                try {
                    return Long.parseLong(n);
                } catch (NumberFormatException e) {
                    return Double.parseDouble(n);
                }
            }
            case BOOLEAN:
                return reader.nextBoolean();
            case NULL:
                return reader.nextNull();
            default:
                return reader.nextString();
        }
    }

    public static String write(Object value) {
        return WRITER.toJson(value);
    }

    /** A map from name-value pairs. */
    public static Map<String, Object> obj(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) map.put((String) pairs[i], pairs[i + 1]);
        return map;
    }

    /** A copy deep enough to change the top-level fields. */
    public static Map<String, Object> copy(Map<String, Object> map) {
        return new LinkedHashMap<>(map);
    }

    public static String str(Map<String, ?> map, String key) {
        Object v = map == null ? null : map.get(key);
        return v == null ? null : String.valueOf(v);
    }

    public static long num(Map<String, ?> map, String key, long otherwise) {
        String v = str(map, key);
        if (v == null) return otherwise;
        try {
            return Long.parseLong(v.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    @SuppressWarnings("unchecked")
    public static Map<String, Object> map(Object value) {
        return value instanceof Map ? (Map<String, Object>) value : null;
    }

    /** The strings of a list field; a string field holding a JSON array is read as that array. */
    public static List<String> strings(Map<String, ?> map, String key) {
        Object v = map == null ? null : map.get(key);
        if (v instanceof String && ((String) v).trim().startsWith("[")) v = parse((String) v);
        List<String> out = new ArrayList<>();
        if (v instanceof List) for (Object o : (List<?>) v) if (o != null) out.add(String.valueOf(o));
        return out;
    }

    @SuppressWarnings("unchecked")
    public static List<Map<String, Object>> maps(Object value) {
        List<Map<String, Object>> out = new ArrayList<>();
        if (value instanceof List) for (Object o : (List<?>) value) if (o instanceof Map) out.add((Map<String, Object>) o);
        return out;
    }
}
