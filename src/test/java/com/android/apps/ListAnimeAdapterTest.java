/*
 * Checks the anime list adapter directly, without a screen. Pages passed to addListStory are
 * appended in order, and the loading row is added at the end and removed on its own.
 */
package com.android.apps;

import static com.android.apps.components.adapter.recyclerview.ListAnimeAdapter.VIEW_TYPE_ITEM;
import static com.android.apps.components.adapter.recyclerview.ListAnimeAdapter.VIEW_TYPE_LOADING;
import static org.junit.Assert.assertEquals;

import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.apps.components.adapter.recyclerview.ListAnimeAdapter;
import com.android.apps.model.Anime;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The list's rows: pages appended one below the other and the loading row at the end. */
@RunWith(RobolectricTestRunner.class)
public class ListAnimeAdapterTest {
    private final ListAnimeAdapter adapter = new ListAnimeAdapter();

    private static Anime anime(String name) {
        Anime a = new Anime();
        a.setName(name);
        return a;
    }

    private String name(int position) {
        // Builds an item holder in a throwaway FrameLayout parent and binds the given position, so
        // the name read back is the one the adapter shows there.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), VIEW_TYPE_ITEM);
        adapter.onBindViewHolder(holder, position);
        return ((TextView) holder.itemView.findViewById(R.id.name_anime)).getText().toString();
    }

    @Test
    public void nextPageIsShownBelowTheRowsAlreadyThere() {
        adapter.addListStory(List.of(anime("A"), anime("B")));
        // The second page goes after the first: three rows, with "C" at index 2.
        adapter.addListStory(List.of(anime("C")));
        assertEquals(3, adapter.getItemCount());
        assertEquals("A", name(0));
        assertEquals("C", name(2));
    }

    @Test
    public void loadingRowIsAddedAtTheEndAndOnlyItIsRemoved() {
        adapter.addListStory(List.of(anime("A")));
        // Removing when no loading row is present leaves the one item in place.
        adapter.removeViewLoading();
        assertEquals(1, adapter.getItemCount());
        adapter.addViewLoading();
        // The loading row lands after the last item, at index 1.
        assertEquals(VIEW_TYPE_LOADING, adapter.getItemViewType(1));
        adapter.removeViewLoading();
        assertEquals(1, adapter.getItemCount());
        assertEquals(VIEW_TYPE_ITEM, adapter.getItemViewType(0));
    }
}
