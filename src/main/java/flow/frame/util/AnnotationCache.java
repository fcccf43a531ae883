package flow.frame.util;

import android.support.annotation.Nullable;

import java.lang.annotation.Annotation;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Desc 注解查询缓存
 *
 */
public class AnnotationCache {
    private static final Map<Class/* CACHE EVERY ANNOTATION USES */, Map<Class/* SOURCE CLASS */, Object/* ANNOTATION OR NULL_MARK */>> CACHES
            = new ConcurrentHashMap<>();
    /**
     * A sentinel stored for classes with no annotation, because ConcurrentHashMap cannot hold null
     * values and a missing entry means "not yet looked up".
     */
    private static final Object NULL_MARK = Void.class;

    private static Map<Class, Object> getCache(Class type) {
        Map<Class, Object> cache = CACHES.get(type);
        if (cache == null) {
            cache = new ConcurrentHashMap<>();
            // Check-then-put is not atomic; two threads may each create a map and one is lost,
            // which only costs a repeated lookup.
            CACHES.put(type, cache);
        }
        return cache;
    }

    /**
     * 获取 class 上对应的 Annotation
     * 如果找了所有的父类都没找到，就缓存null,以便下次查找时减少反射带来的性能消耗;
     * 如果父类找到了这个 Annotation 即使子类没申明，也会一并缓存起来
     *
     * @param clazz
     * @param type
     * @param <T>
     * @return
     */
    @SuppressWarnings("unchecked")
    @Nullable
    public static <T extends Annotation> T get(Class clazz, Class<T> type) {
        Map<Class, Object> cache = getCache(type);
        Object ret = cache.get(clazz);

        // if it's not been addressed yet, search the super class chain for its first occurrence
        if (ret == null) {
            Class c = clazz;
            do {
                // Walks the superclass chain itself, so the annotation is found on ancestors even
                // when it is not @Inherited.
                ret = c.getAnnotation(type);
                if (ret != null) {
                    break;
                }
                c = c.getSuperclass();
            } while (c != null);

            // cache the annotation on the queried class and on the class that declares it
            if (ret != null) {
                // Both the queried class and the declaring ancestor are cached, so a later query
                // for the ancestor skips reflection too.
                cache.put(clazz, ret);
                //如果超类中找到 Annotation 也缓存
                if (c != clazz)
                    cache.put(c, ret);
            } else {
                // put a tombstone in the cache
                cache.put(clazz, NULL_MARK);
            }
        }

        // Turns the sentinel back into null for callers.
        return ret == NULL_MARK ? null : (T) ret;
    }
}
