/*
 * Sticker panel: a ViewPager with one page per sticker group from ResourceRepository, each page a
 * five-column grid of stickers, and a horizontal indicator row kept in step with the pager in both
 * directions. Sticker taps on any page go to one StickerListener; the field is read at tap time,
 * so a listener set after pages exist still receives them. The constructor builds pager and
 * indicator after FuncView has inflated the layout, then opens the page of the given group if
 * there is one.
 */
package minebex.collagemaker.photoeditor.squarefit.ui.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

import app.adapter.StickerAdapter;
import app.adapter.StickerIndicatorAdapter;
import data.ResourceRepository;
import data.StickerInfo;
import editor.StickerItem;

import minebex.collagemaker.photoeditor.squarefit.libcommon.R;

public class StickerFuncView extends FuncView {
    private List<StickerInfo> stickers;
    private ViewPager stickerPager;
    private StickerListener listener;
    private StickerIndicatorAdapter indicatorAdapter;

    public StickerFuncView(@NonNull Context context) {
        // Without a group the pager stays on its first page, since selectSticker ignores null.
        this(context, null);
    }

    public StickerFuncView(@NonNull Context context, StickerInfo stickerInfo) {
        super(context);
        initWithSticker(stickerInfo);
    }

    private void initWithSticker(StickerInfo sticker) {
        initPager();
        selectSticker(sticker);
    }

    private void initPager() {
        // The same list object backs the pager and the indicator adapter, so page positions and
        // indicator indices match.
        stickers = ResourceRepository.getStickerGroups();
        stickerPager = findViewById(R.id.pager_sticker);
        stickerPager.setAdapter(new PagerAdapter() {


            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                if (object instanceof View) {
                    container.removeView((View) object);
                }
            }

            @Override
            public int getCount() {
                return stickers.size();
            }

            @Override
            public int getItemPosition(@NonNull Object object) {
                // POSITION_NONE makes every existing page be rebuilt when the adapter's data set
                // changes.
                return POSITION_NONE;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // Each page object is its own root View, which isViewFromObject compares by
                // identity and destroyItem removes from the container.
                StickerInfo sticker = stickers.get(position);
                View page = createStickerPage(sticker);
                container.addView(page);
                return page;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }
        });
        stickerPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // The null check covers page selections made before initIndicator has created the
            // adapter.
            @Override
            public void onPageSelected(int position) {
                // switch indicator
                if (null != indicatorAdapter) {
                    indicatorAdapter.select(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        initIndicator();
    }


    private View createStickerPage(StickerInfo sticker) {
        // Inflated against this view for layout parameters but not attached; instantiateItem adds
        // it to the pager.
        View content = LayoutInflater.from(getContext()).inflate(R.layout.abc_item_pager, this, false);
        RecyclerView contentList = content.findViewById(R.id.content_list);
        contentList.setLayoutManager(new GridLayoutManager(getContext(), 5));
        StickerAdapter adapter = new StickerAdapter(getContext(), sticker);
        adapter.setListener(new StickerAdapter.StickerListener() {
            @Override
            public void onItemSelected(StickerItem item) {
                if (null != listener) {
                    listener.onStickerSelected(item);
                }
            }
        });
        contentList.setAdapter(adapter);
        return content;
    }

    private void initIndicator() {
        RecyclerView indicator = findViewById(R.id.pager_indicator);
        indicator.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        indicatorAdapter = new StickerIndicatorAdapter(getContext(), stickers);
        indicator.setAdapter(indicatorAdapter);
        indicatorAdapter.setListener(new StickerIndicatorAdapter.StickerIndicatorListener() {
            @Override
            public void onItemSelected(StickerInfo group, int index) {
                if (null != stickerPager) {
                    // Indicator taps scroll the pager smoothly, and the resulting onPageSelected
                    // updates the indicator selection again.
                    stickerPager.setCurrentItem(index, true);
                }
            }
        });
    }

    public void selectSticker(StickerInfo sticker) {
        if (null == sticker) {
            return;
        }
        // Requires a non-empty group list, since the current page's group is fetched. Groups are
        // compared by reference and the jump is made without animation; indexOf gives -1 for a
        // group not in the list, which is passed on unchanged.
        StickerInfo current = stickers.get(stickerPager.getCurrentItem());
        if (current != sticker) {
            int index = stickers.indexOf(sticker);
            stickerPager.setCurrentItem(index, false);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.abc_view_func_sticker;
    }

    // 贴纸点击事件
    public void setOnStickerListener(StickerListener listener) {
        this.listener = listener;
    }

    public interface StickerListener {
        // 贴纸点击监听事件
        void onStickerSelected(StickerItem sticker);
    }
}
