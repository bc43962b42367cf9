/*
 * Robolectric tests of the editor's list adapters. Each test hosts an adapter in a horizontal
 * RecyclerView set as the activity's content, taps rows through their item views, and checks the
 * listener reports gathered in heard and the state of row views. VIP state comes from TestStore,
 * emptied before and after every test and given a purchase in one test to check that locked items
 * open. The main looper is idled between steps so binding, clicks and scrolls finish before
 * assertions.
 */
package app.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.TestStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import data.ResourceRepository;
import data.StickerInfo;
import editor.AdjustItem;
import editor.BackgroundRes;
import editor.FilterRes;
import editor.GlitchRes;
import editor.ResourceCleaner;
import minebex.collagemaker.photoeditor.squarefit.libcommon.R;
import minebex.collagemaker.photoeditor.squarefit.ui.vip.VipManager;

@RunWith(RobolectricTestRunner.class)
// Wide enough to show every row of the lists tapped below (12 rows of 64 dp).
@Config(qualifiers = "w800dp-h400dp")
public class AdaptersTest {
    /**
     * JUnit makes a new instance per test, so each test gets a fresh activity and an empty heard
     * list.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /** What the listeners reported, in order. */
    private final List<Object> heard = new ArrayList<>();

    /** Each test starts and ends as a non-VIP user, whatever was bought before. */
    @Before
    @After
    public void makeNonVip() throws InterruptedException {
        // With the store emptied, init finds no purchase; awaitVip then waits because the status
        // may settle only after init returns.
        TestStore.clear();
        VipManager.init(activity.getApplicationContext());
        awaitVip(false);
    }

    private static void awaitVip(boolean expected) throws InterruptedException {
        // Polls at most 100 times, 20 ms apart (about 2 seconds), and returns without failing if
        // the state never matches, leaving the assertions that follow to catch it.
        for (int i = 0; i < 100 && VipManager.isVipUser() != expected; i++) {
            Thread.sleep(20);
        }
    }

    private RecyclerView host(RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        activity.setContentView(list);
        list.setAdapter(adapter);
        // Runs the pending layout so rows are bound before the first row() call.
        ShadowLooper.idleMainLooper();
        return list;
    }

    private static View row(RecyclerView list, int position) {
        ShadowLooper.idleMainLooper();
        // Only a laid-out row has a holder, so the positions used must be on screen.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static boolean shows(RecyclerView list, int position, int id) {
        return row(list, position).findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static void tap(RecyclerView list, int position) {
        row(list, position).performClick();
    }

    @Test
    public void adjustRowsBindLoadIconsHighlightAndReportTheTappedTool() throws Exception {
        AdjustAdapter adapter = new AdjustAdapter(activity);
        adapter.setListener(heard::add);
        RecyclerView list = host(adapter);
        TextView name = row(list, 0).findViewById(R.id.name);
        assertEquals("Brightness", name.getText().toString());
        // Row 0 starts selected, shown by its red name colour.
        assertEquals(activity.getColor(R.color.main_color_red), name.getCurrentTextColor());
        ImageView icon = row(list, 0).findViewById(R.id.icon);
        // The icon loads asynchronously; up to 200 rounds of a 10 ms sleep and looper idling wait
        // for it.
        for (int i = 0; i < 200 && icon.getDrawable() == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull("Glide delivered the asset icon", icon.getDrawable());

        tap(list, 2);
        assertEquals(List.of(adapter.getItems().get(2)), heard);
        // Tapping row 2 moves the highlight off row 0, whose name turns white.
        assertEquals(Color.WHITE, ((TextView) row(list, 0).findViewById(R.id.name)).getCurrentTextColor());
        // A changed tool shows its dot once the row is refreshed.
        assertEquals(View.GONE, row(list, 2).findViewById(R.id.circle_dot).getVisibility());
        ((AdjustItem) adapter.getItems().get(2)).setSelected(true);
        // refreshSelected rebinds rows so the model's selected flag reaches the dot.
        adapter.refreshSelected();
        assertTrue(shows(list, 2, R.id.circle_dot));
    }

    @Test
    public void noneRowsReportNullAndShowTheNoneMarker() {
        // Fills the frame list; row positions match indexes in getFrames(), yet tapping row 0
        // reports null instead of a frame.
        ResourceCleaner.loadFrames();
        FrameAdapter frames = new FrameAdapter(activity);
        frames.setOnFrameListener(heard::add);
        RecyclerView list = host(frames);
        assertTrue(shows(list, 0, R.id.none_selected_view));
        // Row 3 then row 0, so heard holds the frame first and null second.
        tap(list, 3);
        tap(list, 0);
        assertEquals(ResourceCleaner.getFrames().get(3), heard.get(0));
        assertNull(heard.get(1));
        assertEquals("F-3", ((TextView) row(list, 3).findViewById(R.id.name)).getText().toString());

        BorderColorAdapter borders = new BorderColorAdapter(activity);
        list = host(borders);
        // Border colours open with row 1 checked; tapping the none row 0 moves the marker there
        // and unchecks row 1.
        assertTrue(shows(list, 1, R.id.checked_view));
        tap(list, 0);
        assertTrue(shows(list, 0, R.id.none_selected_view));
        assertFalse(shows(list, 1, R.id.checked_view));
    }

    @Test
    public void lockedItemsOnlyScrollUntilTheUserIsVip() throws Exception {
        List<StickerInfo> groups = ResourceRepository.getFilterGroups();
        FilterAdapter filters = new FilterAdapter(activity, groups);
        filters.setOnFilterListener(new FilterAdapter.OnFilterListener() {
            public void onFilterSelected(FilterAdapter adapter, FilterRes filter) {
                heard.add("selected " + (filter == null ? null : filter.getName()));
            }

            public void onLockedFilterClicked(FilterAdapter adapter, FilterRes filter) {
                heard.add("locked " + filter.getName());
            }

            public void onGroupChanged(FilterAdapter adapter, StickerInfo group, int position) {
            }
        });
        RecyclerView list = host(filters);
        // Position of the first filter of the third group, which the test expects to be locked for
        // a non-VIP user.
        int locked = filters.getItems().indexOf(groups.get(2).getFirstItem());
        tap(list, 1);
        tap(list, locked);
        tap(list, 0);
        // Row 1 selects Film 1, the locked tap reports without selecting, and row 0 clears the
        // filter with null.
        assertEquals(List.of("selected Film 1", "locked Retro 1", "selected null"), heard);
        assertFalse(shows(list, locked, R.id.selected_view));

        GlitchAdapter glitches = new GlitchAdapter(activity);
        glitches.setOnGlitchListener(new GlitchAdapter.OnGlitchListener() {
            public void onGlitchSelected(GlitchRes tone) {
                heard.add(tone);
            }

            public void onGlitchLocked(GlitchRes tone) {
                heard.add("locked " + tone.getName());
            }
        });
        list = host(glitches);
        heard.clear();
        // Row 11 is locked and reports its name; row 2 reports the item itself.
        tap(list, 11);
        tap(list, 2);
        assertEquals(List.of("locked Color Sketch", glitches.getItems().get(2)), heard);

        List<StickerInfo> bgGroups = ResourceRepository.getBackgroundGroups();
        BgListAdapter backgrounds = new BgListAdapter(activity, bgGroups);
        backgrounds.setListener(new BgListAdapter.BgListListener() {
            public void onItemSelected(BgListAdapter adapter, BackgroundRes item) {
                heard.add("selected " + item.getName());
            }

            public void onLockedItemClicked(BgListAdapter adapter, BackgroundRes item) {
                heard.add("locked " + item.getName());
            }

            public void onGroupScrolled(BgListAdapter adapter, StickerInfo group, int index) {
                heard.add(index);
            }
        });
        list = host(backgrounds);
        // Size of the first group, which is also the position of the second group's first row.
        int texture = bgGroups.get(0).getItems().size();
        heard.clear();
        tap(list, texture);
        tap(list, texture + 3);
        // Each tap first reports the index of the group the row lies in, then the selection or the
        // lock; the locked tap leaves the texture row selected.
        assertEquals(List.of(1, "selected texture1", 2, "locked pattern1"), heard);
        assertEquals(texture, backgrounds.getSelectedPosition());

        // A purchase, made by test code through the store stand-in, unlocks them.
        TestStore.own(BillingClient.SkuType.INAPP, "token");
        // init runs again so VipManager reads the new purchase, and awaitVip waits for it.
        VipManager.init(activity.getApplicationContext());
        awaitVip(true);
        heard.clear();
        tap(list, texture + 3);
        // The same row now reports a selection and shows its mark.
        assertEquals(List.of(2, "selected pattern1"), heard);
        assertTrue(shows(list, texture + 3, R.id.selected_view));
    }

    @Test
    public void groupStripsAndListsFollowEachOther() {
        List<StickerInfo> groups = ResourceRepository.getFilterGroups();
        FilterIndicatorAdapter tabs = new FilterIndicatorAdapter(activity, groups);
        tabs.setOnIndicatorClickListener((group, index) -> heard.add(group));
        RecyclerView list = host(tabs);
        // Tapping tab 2 reports its group and marks that tab's selected_view as selected.
        tap(list, 2);
        assertEquals(List.of(groups.get(2)), heard);
        assertTrue(row(list, 2).findViewById(R.id.selected_view).isSelected());
        assertEquals("None", ((TextView) row(list, 0).findViewById(R.id.name)).getText().toString());

        List<StickerInfo> bgGroups = ResourceRepository.getBackgroundGroups();
        BgListAdapter backgrounds = new BgListAdapter(activity, bgGroups);
        list = host(backgrounds);
        // Narrowed to 320 px so only some rows fit and the scroll has to move the list.
        list.getLayoutParams().width = 320;
        list.requestLayout();
        ShadowLooper.idleMainLooper();
        backgrounds.scrollToGroup(bgGroups.get(1));
        ShadowLooper.idleMainLooper();
        int first = ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition();
        // The scroll leaves the second group's first row at the left edge.
        assertEquals(bgGroups.get(0).getItems().size(), first);
        // A holder reused from a colour row for an image row drops the colour behind the image.
        BgListAdapter.BgListHolder reused = backgrounds.createViewHolder(list, 0);
        backgrounds.bindViewHolder(reused, 0);
        backgrounds.bindViewHolder(reused, first);
        assertNull(reused.itemView.findViewById(R.id.icon).getBackground());

        List<StickerInfo> stickers = ResourceRepository.getStickerGroups();
        heard.clear();
        StickerIndicatorAdapter stickerTabs = new StickerIndicatorAdapter(activity, stickers);
        stickerTabs.setListener((group, index) -> heard.add(index));
        list = host(stickerTabs);
        tap(list, 1);
        StickerAdapter page = new StickerAdapter(activity, stickers.get(1));
        page.setListener(heard::add);
        list = host(page);
        // A five-column grid replaces the horizontal layout; tap() idles the looper so the new
        // layout runs first.
        list.setLayoutManager(new GridLayoutManager(activity, 5));
        tap(list, 3);
        // heard holds the tab index from the strip, then the fourth sticker of the second group
        // from the page.
        assertEquals(List.of(1, stickers.get(1).getItems().get(3)), heard);
    }
}
