package org.ellalix.utils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Builds an instance of a generic type argument of an object's class, through the argument's
 * no-argument constructor.
 */
public class GenericUtil {

    /**
     * A new instance of type argument number index of o's generic superclass (looked up through
     * the class hierarchy), or null if there is none or it cannot be built.
     */
    public static Object getInstance(Object o, int index) {
        Class<?> cls = o.getClass();
        while (cls != null) {
            Type type = cls.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                Type[] args = ((ParameterizedType) type).getActualTypeArguments();
                if (index < args.length) {
                    Type arg = args[index];
                    if (arg instanceof ParameterizedType) {
                        arg = ((ParameterizedType) arg).getRawType();
                    }
                    if (arg instanceof Class) {
                        try {
                            return ((Class<?>) arg).newInstance();
                        } catch (InstantiationException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (ClassCastException e) {
                            e.printStackTrace();
                        }
                    }
                    return null;
                }
            }
            cls = cls.getSuperclass();
        }
        return null;
    }
}
