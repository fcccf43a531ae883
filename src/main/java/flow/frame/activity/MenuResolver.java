package flow.frame.activity;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

/**
 * Options menu callbacks of a page part.
 */
public interface MenuResolver {
    void onCreateOptionsMenu(Menu menu, MenuInflater inflater);

    /**
     * @return true when the item was handled; later resolvers are not asked
     */
    boolean onOptionsItemSelected(MenuItem item);
}
