// Stand-in for the JSON library's entry class (fastjson under an obfuscated name); hands the work
// on to com.alibaba.fastjson.JSON.
package e.a.a;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

public class a {

    /**
     * toJSONString.
     */
    public static String o(Object object) {
        return JSON.toJSONString(object);
    }

    /**
     * parseArray.
     */
    public static <T> List<T> f(String text, Class<T> clazz) {
        return JSON.parseArray(text, clazz);
    }

    /**
     * parseObject into the class.
     */
    public static <T> T h(String text, Class<T> clazz) {
        return JSON.parseObject(text, clazz);
    }

    /**
     * parseObject into a JSON object; null for null or empty text.
     */
    public static JsonObject g(String text) {
        JSONObject object = JSON.parseObject(text);
        return object == null ? null : new JsonObject(object);
    }

    /**
     * A parsed JSON object; r(key) is getString.
     */
    public static class JsonObject extends JSONObject {
        JsonObject(Map<String, Object> map) {
            super(map);
        }

        public String r(String key) {
            return getString(key);
        }
    }
}
