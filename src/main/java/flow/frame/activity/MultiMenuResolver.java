/*
 * Combines several MenuResolver objects into one and forwards options-menu callbacks to them in
 * ascending weight order. Every registered resolver gets to populate the menu. Item selection
 * stops at the first resolver that returns true. add stores a weight before appending and
 * re-sorting, so the comparator finds a weight for every listed resolver.
 */
package flow.frame.activity;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MultiMenuResolver implements MenuResolver {
    public static final String TAG = "MultiMenuResolver";

    private final List<MenuResolver> resolvers = new ArrayList<>();
    private final Map<MenuResolver,Long> weights = new HashMap<>();
    private final Comparator<MenuResolver> comparator = new Comparator<MenuResolver>() {
        @Override
        public int compare(final MenuResolver lhs, final MenuResolver rhs) {
            return weights.get(lhs).compareTo(weights.get(rhs));
        }
    };
    /**
     * Resolvers added without a weight get 100000, 100001 and so on, so explicit weights below
     * 100000 run first. For example, add(a), add(b, 5L), add(c) gives a=100000, b=5, c=100001, and
     * the order is b, a, c.
     */
    private long autoWeight = 100000;//自动权重开始位置。

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        if (!resolvers.isEmpty()) {
            for (final MenuResolver resolver : resolvers) {
                resolver.onCreateOptionsMenu(menu, inflater);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (!resolvers.isEmpty()) {
            for (final MenuResolver resolver : resolvers) {
                // The first resolver that reports true ends the loop, so heavier resolvers later
                // in the list never see the item.
                if (resolver.onOptionsItemSelected(item)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 添加一个菜单处理器，默认权重越后面添加权重越大。
     */
    public void add(final @NonNull MenuResolver resolver) {
        add(resolver, null);
    }

    /**
     * 添加一个菜单处理器，处理器按权重从小到大排列。
     */
    public void add(final @NonNull MenuResolver resolver, final @Nullable Long weight) {
        weights.put(resolver, weight != null ? weight : (autoWeight++));//按添加的先后顺序设置权重
        resolvers.add(resolver);
        // Collections.sort is stable, so resolvers with equal explicit weights keep the order they
        // were added in.
        Collections.sort(resolvers, comparator);
    }

    public void remove(final @NonNull MenuResolver resolver) {
        resolvers.remove(resolver);
    }
}
