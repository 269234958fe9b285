/*
 * Uses reflection to copy an object's own instance fields into a map from name to value.
 * getDeclaredFields covers only the runtime class, so inherited fields are left out.
 */
package soltetec.anysdk.common.base.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;

public class ObjectUtils {

    /**
     * The object's own instance fields by name, unset ones as null.
     */
    public static HashMap<String, Object> objectToMap(Object object) {
        HashMap<String, Object> map = new HashMap<>();
        for (Field field : object.getClass().getDeclaredFields()) {
            // Synthetic fields, such as an inner class's reference to its outer instance, are
            // skipped.
            if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                continue;
            }
            field.setAccessible(true);
            try {
                map.put(field.getName(), field.get(object));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return map;
    }
}
