/*
 * Dispatches activity results to registered ResultResolver objects in ascending weight order and
 * stops at the first that returns true. add assigns an explicit or auto-incremented weight and
 * re-sorts the list, the same way MultiMenuResolver does.
 */
package flow.frame.activity;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MultiResultResolver implements ResultResolver {
    private final List<ResultResolver> resolvers = new ArrayList<>();
    private final Map<ResultResolver,Long> weights = new HashMap<>();
    private final Comparator<ResultResolver> comparator = new Comparator<ResultResolver>() {
        @Override
        public int compare(final ResultResolver lhs, final ResultResolver rhs) {
            return weights.get(lhs).compareTo(weights.get(rhs));
        }
    };
    /**
     * Auto weights start at 100000 and rise by one per add without a weight, so an explicit weight
     * of 0 runs ahead of every auto-weighted resolver.
     */
    private long autoWeight = 100000;//自动权重开始位置。

    @Override
    public boolean onActivityResult(final int requestCode,final int resultCode,final @Nullable Intent data) {
        if (!resolvers.isEmpty()) {
            for (final ResultResolver resolver : resolvers) {
                // Returning true here makes this composite return true too, so its caller can tell
                // that some resolver handled the result.
                if (resolver.onActivityResult(requestCode,resultCode,data)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 添加一个结果处理器，默认权重越后面添加权重越大。
     */
    public void add(final @NonNull ResultResolver resolver) {
        add(resolver, null);
    }

    /**
     * 添加一个结果处理器，处理器按权重从小到大排列。
     */
    public void add(final @NonNull ResultResolver resolver, final @Nullable Long weight) {
        weights.put(resolver,weight != null ? weight : (autoWeight++));//按添加的先后顺序设置权重
        resolvers.add(resolver);
        // Sorting on each add keeps the list ordered, and the stable sort leaves equal weights in
        // insertion order.
        Collections.sort(resolvers, comparator);
    }

    public void remove(final @NonNull ResultResolver resolver){
        resolvers.remove(resolver);
    }
}
