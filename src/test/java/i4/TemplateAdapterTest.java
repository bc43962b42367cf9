package i4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import collage.CollageLayout;
import j4.CollageConfig;
import j4.CollageConfigTest;
import minebex.collagemaker.photoeditor.squarefit.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TemplateAdapterTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void listsTheTemplatesForThePhotosAndReportsTheTappedOne() throws Exception {
        CollageConfig config = new CollageConfig(RuntimeEnvironment.getApplication(), new ArrayList<>(List.of(
                CollageConfigTest.pick(folder.getRoot(), "a.png", 20, 20), CollageConfigTest.pick(folder.getRoot(), "b.png", 20, 20))),
                100, 100, 10, 10);
        config.prepare();
        TemplateAdapter adapter = new TemplateAdapter(RuntimeEnvironment.getApplication(), config);
        List<CollageLayout> tapped = new ArrayList<>();
        adapter.setTemplateListener(tapped::add);
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication(), RecyclerView.HORIZONTAL, false));
        list.setAdapter(adapter);
        lay(list);

        assertEquals(2, adapter.getItemCount());
        assertEquals(2, list.getChildCount());
        assertTrue(list.getChildAt(0).isSelected());
        assertNotNull(((ImageView) list.getChildAt(1).findViewById(R.id.template_icon)).getDrawable());

        list.getChildAt(1).performClick();
        lay(list);
        assertEquals(List.of(config.getCollageLayouts().get(1)), tapped);
        assertTrue(list.getChildAt(1).isSelected() && !list.getChildAt(0).isSelected());
    }

    private static void lay(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 200);
    }
}
