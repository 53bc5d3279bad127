// Stand-in for a JSON helper library; hands the work on to com.alibaba.fastjson.JSON.
package lib.json.util;

import com.alibaba.fastjson.JSON;

public class JsonHelper {

    public static String toJson(Object object) {
        return JSON.toJSONString(object);
    }

    public static <T> T parseObject(String text, Class<T> clazz) {
        return JSON.parseObject(text, clazz);
    }
}
