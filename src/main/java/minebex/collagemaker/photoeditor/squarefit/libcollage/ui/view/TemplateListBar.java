/*
 * Shows the collage templates for a CollageConfig in a horizontal RecyclerView and forwards the
 * caller's template listener to its adapter.
 */
package minebex.collagemaker.photoeditor.squarefit.libcollage.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import i4.TemplateAdapter;
import j4.CollageConfig;
import minebex.collagemaker.photoeditor.squarefit.libcollage.R;
import minebex.collagemaker.photoeditor.squarefit.ui.ui.FuncView;

/**
 * 数据列表
 */

@SuppressLint("ViewConstructor")
public class TemplateListBar extends FuncView {
    private CollageConfig templateInfo;
    private TemplateAdapter adapter;


    @Override
    protected int getLayoutId() {
        return R.layout.maker_grid_layout;
    }

    //初始化列表
    private void initList() {
        // Relies on the layout from getLayoutId already being in place, since list_template is
        // looked up in it.
        RecyclerView templateList = findViewById(R.id.list_template);
        templateList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        adapter = new TemplateAdapter(getContext(), templateInfo);
        templateList.setAdapter(adapter);
    }

    public TemplateListBar(@NonNull Context context, CollageConfig templateInfo) {
        super(context);
        this.templateInfo = templateInfo;
        // The adapter is built from templateInfo, so the field must be assigned before initList
        // runs.
        initList();
    }
    //设置模板监听
    public void setOnTemplateListener(TemplateAdapter.TemplateListener listener) {
        // The adapter exists once the constructor has returned, so this can be called at any time
        // after construction.
        adapter.setTemplateListener(listener);
    }
}
