package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import onyx.web.dto.PoiDto;
import onyx.web.dto.PoiSearchDto;

/**
 * Client of the online POI service: posts a search as JSON and reads the answer, a JSON array of
 * points, into instances of the result class through their setters ("name" -> setName). A
 * "properties" object becomes an array of PoiDto.PropertyEntry.
 */
public class PoiService {
    private final String url;
    private final Class resultClass;

    public PoiService(String url, Class resultClass) {
        this.url = url;
        this.resultClass = resultClass;
    }

    public ObjectArrayList fetch(PoiSearchDto search) throws IOException, IllegalAccessException, InstantiationException {
        String answer = post(toJson(search));
        ObjectArrayList results = new ObjectArrayList();
        try {
            JSONArray items = new JSONArray(answer);
            for (int i = 0; i < items.length(); i++) {
                results.append(bind(items.getJSONObject(i)));
            }
        } catch (JSONException e) {
            throw new IOException("Bad POI answer: " + e.getMessage());
        }
        return results;
    }

    private String toJson(PoiSearchDto search) throws IOException {
        try {
            JSONObject json = new JSONObject();
            if (search.getQuery() != null) {
                json.put("query", search.getQuery());
            } else {
                BoundingBox3 box = search.getBoundingBox();
                JSONObject jbox = new JSONObject();
                jbox.put("minLatitude", box.getMinY());
                jbox.put("maxLatitude", box.getMaxY());
                jbox.put("minLongitude", box.getMinX());
                jbox.put("maxLongitude", box.getMaxX());
                json.put("boundingBox", jbox);
                json.put("clusterlevel", search.getClusterlevel());
            }
            JSONArray cats = new JSONArray();
            int[] categories = search.getCategories();
            for (int i = 0; i < categories.length; i++) {
                cats.put(categories[i]);
            }
            json.put("categories", cats);
            return json.toString();
        } catch (JSONException e) {
            throw new IOException(e.getMessage());
        }
    }

    private String post(String body) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try {
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            c.setRequestProperty("Accept", "application/json");
            OutputStream out = c.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            if (c.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("POI service answered " + c.getResponseCode());
            }
            InputStream in = c.getInputStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int n;
            while ((n = in.read(chunk)) > 0) {
                buffer.write(chunk, 0, n);
            }
            in.close();
            return buffer.toString("UTF-8");
        } finally {
            c.disconnect();
        }
    }

    private Object bind(JSONObject json) throws IllegalAccessException, InstantiationException, JSONException {
        Object result = resultClass.newInstance();
        Method[] methods = resultClass.getMethods();
        for (Iterator keys = json.keys(); keys.hasNext();) {
            String key = (String) keys.next();
            String setter = "set" + Character.toUpperCase(key.charAt(0)) + key.substring(1);
            for (int i = 0; i < methods.length; i++) {
                Method m = methods[i];
                if (m.getName().equals(setter) && m.getParameterTypes().length == 1) {
                    Object value = convert(json, key, m.getParameterTypes()[0]);
                    try {
                        m.invoke(result, new Object[] {value});
                    } catch (java.lang.reflect.InvocationTargetException e) {
                        throw new IllegalAccessException(e.getCause().toString());
                    }
                    break;
                }
            }
        }
        return result;
    }

    private Object convert(JSONObject json, String key, Class type) throws JSONException {
        if (json.isNull(key)) {
            if (type == int.class) {
                return Integer.valueOf(0);
            } else if (type == double.class) {
                return Double.valueOf(0);
            } else if (type == boolean.class) {
                return Boolean.FALSE;
            }
            return null;
        }
        if (type == int.class || type == Integer.class) {
            return Integer.valueOf(json.getInt(key));
        } else if (type == double.class || type == Double.class) {
            return Double.valueOf(json.getDouble(key));
        } else if (type == boolean.class || type == Boolean.class) {
            return Boolean.valueOf(json.getBoolean(key));
        } else if (type == String.class) {
            return json.getString(key);
        } else if (type.isArray() && type.getComponentType() == PoiDto.PropertyEntry.class) {
            JSONObject props = json.getJSONObject(key);
            Object entries = Array.newInstance(PoiDto.PropertyEntry.class, props.length());
            int i = 0;
            for (Iterator names = props.keys(); names.hasNext(); i++) {
                String name = (String) names.next();
                Array.set(entries, i, new PoiDto.PropertyEntry(name, props.get(name)));
            }
            return entries;
        }
        return json.get(key);
    }
}
