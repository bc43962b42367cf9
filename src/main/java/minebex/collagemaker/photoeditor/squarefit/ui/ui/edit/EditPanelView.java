/*
 * Builds a full-screen text-editing panel around a PAEditText, with a bottom bar that switches
 * between the soft keyboard, a font list and a basic adjust panel holding shadow and color
 * controls. showTextEditor loads a TextDrawer into the edit field and opens the keyboard tab, and
 * closePanel hides everything and hands the drawer back to the attached PATextView. Keyboard
 * changes are detected in onSizeChanged: the first non-zero height is kept as the full height, a
 * shrink is reported to the listener, and a posted updateKeyboardLayout resizes the edit area. The
 * static availableHeight that updateKeyboardLayout computes is read back by setFixedSize to centre
 * a fixed-size text box.
 */
package minebex.collagemaker.photoeditor.squarefit.ui.ui.edit;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import fonts.FontItem;
import drawer.TextDrawer;
import util.DensityUtil;

import minebex.collagemaker.photoeditor.squarefit.libtext.R;
import minebex.collagemaker.photoeditor.squarefit.ui.ui.PAAdjustColorView;
import minebex.collagemaker.photoeditor.squarefit.ui.ui.PAAdjustShadowView;
import minebex.collagemaker.photoeditor.squarefit.ui.ui.PATextView;

public class EditPanelView extends FrameLayout {

    /**
     * Height left for the edit field after the bottom bar's height is taken off, set in
     * updateKeyboardLayout; being static, one value is shared by every instance.
     */
    public static int availableHeight;
    private View editLayout;

    private FrameLayout listLayout;
    private LinearLayout linearLayout;
    private FontListAdapter fontAdapter;

    private PAEditText editText;
    private RecyclerView fontList;
    private PATextView instaTextView;
    private OnKeyBoardVisibleChangeListener keyBoardListener;

    private InputMethodManager inputMethodManager;
    private View editView;
    private FrameLayout textBasicLayout;
    private PAAdjustShadowView shadowView;
    private Context context;
    private Handler handler = new Handler();
    /**
     * updateKeyboardLayout does nothing while this is false; hidePanels clears it and the keyboard
     * tab and showTextEditor set it again.
     */
    private boolean keyboardVisible = true;
    /**
     * Stays 0 until onSizeChanged sees a non-zero height, then holds that first height as the
     * full-panel reference for measuring the keyboard.
     */
    private int originalHeight = 0;
    private PAAdjustColorView colorView;
    private int linearHeight = 0;
    private View keyboardButton;
    /**
     * Written by setFixedSize and reapplied to the edit field on every updateKeyboardLayout, so a
     * fixed box keeps its size and centring across resizes.
     */
    private boolean fixedSize = false;
    private int fixedWidth = 0;
    private int fixedHeight = 0;
    private int fixedTopMargin = 0;

    public EditPanelView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initTextViews() {
        textBasicLayout = editView.findViewById(R.id.text_basic_layout);
        shadowView = editView.findViewById(R.id.basic_shadow_layout);
        colorView = editView.findViewById(R.id.basic_color_layout);
        // The shadow view gets the edit field through both setters, and the color view reports
        // color changes straight to it, so adjustments show in the field.
        shadowView.setTextFixedView(editText);
        shadowView.setFixedView(editText);
        colorView.setColorListener(editText);
    }

    private void refreshPanels() {
        // Reads the font index from the edit field's drawer, so it needs a drawer set first;
        // showTextEditor calls it only after setTextDrawer.
        fontAdapter.selectFont(editText.getTextDrawer().getFontIndex());
        shadowView.refresh();
        colorView.refresh();
    }


    private void initView() {
        LayoutInflater inflater;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent and attached later by addView, after every child lookup and
        // listener is in place.
        editView = inflater.inflate(R.layout.maker_edit_text, null);

        editLayout = editView.findViewById(R.id.edit_layout);
        listLayout = editView.findViewById(R.id.list_layout);
        linearLayout = editView.findViewById(R.id.linear_layout);
        keyboardButton = editView.findViewById(R.id.btn_bottom_keyboard);
        View fontsButton = editView.findViewById(R.id.btn_bottom_text);
        View basicButton = editView.findViewById(R.id.btn_bottom_adjust);
        View closeButton = editView.findViewById(R.id.btn_bottom_close);

        editText = editView.findViewById(R.id.editText1);
        inputMethodManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        fontList = editView.findViewById(R.id.font_list);
        fontList.setLayoutManager(new LinearLayoutManager(getContext()));
        fontAdapter = new FontListAdapter(context);
        fontAdapter.setEditText(editText);
        fontAdapter.setFontListener(new FontListAdapter.OnFontSelectedListener() {
            @Override
            public void onFontSelected(FontItem item) {

            }
        });

        fontList.setAdapter(fontAdapter);
        keyboardButton.setOnClickListener((view) -> showKeyboardPanel(fontsButton, basicButton, view));
        fontsButton.setOnClickListener((view -> showFontPanel(fontsButton, basicButton, view)));
        basicButton.setOnClickListener((view -> showBasicPanel(basicButton, fontsButton, view)));
        closeButton.setOnClickListener((view -> closePanel(view)));

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                DensityUtil.getScreenWidth(context),
                DensityUtil.getScreenHeight(context));
        // The edit area starts at full screen size and is replaced by the measured size on the
        // first keyboard layout pass.
        editLayout.setLayoutParams(layoutParams);

        fixedSize = false;
        //////////// Text Panels
        initTextViews();

        addView(editView);

    }

    /**
     * Common reset before any tab is shown; clearing keyboardVisible means later size changes are
     * ignored until the keyboard tab is chosen again.
     */
    private void hidePanels() {
        fontList.setVisibility(View.GONE);
        textBasicLayout.setVisibility(View.GONE);
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        keyboardVisible = false;
    }

    private void showKeyboardPanel(View fontsButton, View basicButton, View view) {
        // Each tab method returns at once when its own button is already selected, so the selected
        // state of the three buttons records the current tab and repeat taps do nothing.
        if (!keyboardButton.isSelected()) {
            hidePanels();
            inputMethodManager.showSoftInput(editText, 0);
            keyboardVisible = true;
            keyboardButton.setSelected(true);
            fontsButton.setSelected(false);
            basicButton.setSelected(false);
            // The caret is shown only on the keyboard tab; the font and basic tabs turn it off.
            if (!editText.isShowCaretFlag()) {
                editText.setShowCaretFlag(true);
            }
        }
    }

    private void showFontPanel(View fontsButton, View basicButton, View view) {
        if (!fontsButton.isSelected()) {
            hidePanels();
            fontList.setVisibility(View.VISIBLE);
            fontsButton.setSelected(true);
            keyboardButton.setSelected(false);
            basicButton.setSelected(false);
            if (editText.isShowCaretFlag()) {
                editText.setShowCaretFlag(false);
            }
        }
    }

    private void showBasicPanel(View basicButton, View fontsButton, View view) {
        if (!basicButton.isSelected()) {
            hidePanels();
            textBasicLayout.setVisibility(View.VISIBLE);
            basicButton.setSelected(true);
            keyboardButton.setSelected(false);
            fontsButton.setSelected(false);
            if (editText.isShowCaretFlag()) {
                editText.setShowCaretFlag(false);
            }
        }
    }

    private void closePanel(View view) {
        hidePanels();
        // The drawer is read before clearTextDrawer sets the field's drawer to null, so the same
        // drawer reaches the text view.
        clearTextDrawer(editText.getTextDrawer());
    }

    private void updateKeyboardLayout(int w, int h) {
        // Runs only while the keyboard tab is active and the input method manager reports itself
        // active.
        if (inputMethodManager != null && keyboardVisible) {
            if (inputMethodManager.isActive()) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(w, h);
                editLayout.setLayoutParams(layoutParams);
                linearHeight = linearLayout.getLayoutParams().height;
                // For example, h 1200 with a bottom bar height of 150 gives availableHeight 1050.
                availableHeight = h - linearHeight;
                RelativeLayout.LayoutParams editTextParams = (RelativeLayout.LayoutParams) editText.getLayoutParams();
                int topMargin = 0;
                // A fixed box keeps the size and centring margin stored by setFixedSize; otherwise
                // the field takes the screen width and all available height with no margin.
                if (fixedSize) {
                    editTextParams.width = fixedWidth;
                    editTextParams.height = fixedHeight;
                    topMargin = fixedTopMargin;
                } else {
                    editTextParams.width = DensityUtil.getScreenWidth(context);
                    editTextParams.height = availableHeight;
                }
                editTextParams.topMargin = topMargin;

                // Space taken by the keyboard; zero once the keyboard is hidden
                int height = originalHeight - h;
                // With an original height of 1920 and h 1200 the keyboard takes 720; once h
                // returns to 1920 the difference is 0 and the visible panel refreshes the text
                // view.
                if (layoutDone && getVisibility() == View.VISIBLE && height == 0) {
                    refreshTextView();
                }
                // The first pass only marks layout as done, so the initial layout never triggers a
                // refresh.
                if (!layoutDone) {
                    layoutDone = true;
                }
                // The list area is given the keyboard's height, so the font and basic panels fill
                // the space the keyboard occupied, and collapse to 0 when it is gone.
                LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(w, height);
                listLayout.setLayoutParams(listParams);
            }
        }
    }

    /**
     * Does nothing until a text view is attached with setInstaTextView.
     */
    public void refreshTextView() {
        if (instaTextView != null) {
            instaTextView.refresh();
            instaTextView.onKeyboardClosed();
        }
    }

    public void showTextEditor(TextDrawer textDrawer) {
        if (textDrawer != null) {
            // Fixed sizing is used only when the drawer reports a fixed size and has a fixedFrame;
            // any other drawer resets the field to the full-width layout.
            if (textDrawer.isFixedSize() && textDrawer.fixedFrame != null) {
                setFixedSize(true, textDrawer.fixedWidth, textDrawer.fixedHeight);
            } else {
                setFixedSize(false, 0, 0);
            }
            editText.setTextDrawer(textDrawer);
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            // The field is made focusable and focused before showSoftInput, which targets this
            // view.
            editText.requestFocus();
            editText.setKeyCodeListener(new PAEditText.KeyCodeListener() {
            });
            hidePanels();
            inputMethodManager.showSoftInput(editText, 0);
            keyboardVisible = true;
            keyboardButton.setSelected(true);
            // A text closed from the font or basic tab must not leave that tab selected.
            editView.findViewById(R.id.btn_bottom_text).setSelected(false);
            editView.findViewById(R.id.btn_bottom_adjust).setSelected(false);
            // Runs after setTextDrawer because it reads the new drawer's font index.
            refreshPanels();
            if (!editText.isShowCaretFlag()) {
                editText.setShowCaretFlag(true);
            }
            invalidate();
        }
    }

    public PAEditText getEditText() {
        return editText;
    }

    /**
     * Last keyboard height measured in onSizeChanged; 0 until a shrink has been seen.
     */
    public int getKeyBoardHeight() {
        return keyBoardHeight;
    }

    public View getLinearLayout() {
        return linearLayout;
    }

    /**
     * Detaches the drawer from the edit field first, then applies the given drawer to the text
     * view and redraws it.
     */
    public void clearTextDrawer(TextDrawer instaTextDrawer) {
        editText.setTextDrawer(null);
        if (instaTextView != null) {
            instaTextView.applyTextDrawer(instaTextDrawer);
            instaTextView.refresh();
        }
    }

    private boolean layoutDone = false;
    private int keyBoardHeight;

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {

        if (originalHeight == 0) {
            originalHeight = h;
        }
        if (keyBoardListener != null) {
            // Only a shrink to a positive height counts as a keyboard opening; for example oldh
            // 1920 and h 1200 report 720, while growth is not reported here.
            if (h < oldh) {
                if (h > 0) {
                    keyBoardHeight = oldh - h;
                    keyBoardListener.onKeyBoardHeightChanged(keyBoardHeight);
                }
            }
        }


        // The layout changes are posted to the handler instead of being made inside onSizeChanged,
        // so they run in a later message on the main looper.
        handler.post(() -> {
            updateKeyboardLayout(w, h);

        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes every touch that reaches the panel, so it is not passed on to
        // the views behind it.
        super.onTouchEvent(event);
        return true;
    }


    /**
     * Float sizes are truncated to int; for example availableHeight 1050 and fixedHeight 450 give
     * a top margin of 300. When availableHeight is not larger than fixedHeight, both the margin
     * and fixedTopMargin keep their earlier values.
     */
    public void setFixedSize(boolean fixedSize, float fixedWidth, float fixedHeight) {
        RelativeLayout.LayoutParams lp;
        this.fixedSize = fixedSize;
        if (fixedSize) {
            lp = (RelativeLayout.LayoutParams) editText.getLayoutParams();
            lp.width = (int) fixedWidth;
            lp.height = (int) fixedHeight;
            this.fixedWidth = (int) fixedWidth;
            this.fixedHeight = (int) fixedHeight;
            if (availableHeight > fixedHeight) {
                lp.topMargin = (int) ((availableHeight - fixedHeight) / 2.0f);
                this.fixedTopMargin = lp.topMargin;
            }
        } else {
            lp = (RelativeLayout.LayoutParams) editText.getLayoutParams();
            lp.topMargin = 0;
            lp.width = DensityUtil.getScreenWidth(context);
            // Uses the shared static height, which is 0 until some updateKeyboardLayout run has
            // set it.
            lp.height = EditPanelView.availableHeight;
        }
        this.editText.setLayoutParams(lp);
    }

    public void setInstaTextView(PATextView instaTextView) {
        this.instaTextView = instaTextView;
    }

    public void setOnKeyBoardVisibleChangeListener(OnKeyBoardVisibleChangeListener changeListener) {
        this.keyBoardListener = changeListener;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            editText.onPanelShown();
        } else if (visibility == View.INVISIBLE) {
            if (editText != null) {
                editText.onPanelHidden();
            }
        }
    }

    public interface OnKeyBoardVisibleChangeListener {
        void onKeyBoardHeightChanged(int keyBoardHeight);

        void onKeyBoardClosed();
    }
}
