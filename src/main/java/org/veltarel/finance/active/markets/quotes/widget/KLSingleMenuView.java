/*
 * Provides a toolbar for editing one drawn chart object: color, line width, font size, show or
 * hide, delete, settings and finish. The color, line and font choices share one PopupWindow
 * holding three horizontal RecyclerViews, and each of those buttons shows one list and hides the
 * other two. Each pick is stored here, reflected on the toolbar label and reported through
 * MenuListener. The remaining buttons forward straight to the listener. setStyle decides which
 * buttons appear. setInitData and restoreSelection refresh the labels from an object's saved state
 * or from the last popup picks.
 */
package org.veltarel.finance.active.markets.quotes.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finance.R;
import org.veltarel.finance.active.markets.quotes.adapter.KLColorItemDelegate;
import org.veltarel.finance.active.markets.quotes.adapter.KLFontItemDelegate;
import org.veltarel.finance.active.markets.quotes.adapter.KLLineItemDelegate;
import org.veltarel.finance.active.markets.quotes.module.KLColorModule;
import org.veltarel.finance.active.markets.quotes.module.KLFontModule;
import org.veltarel.finance.active.markets.quotes.module.KLGoldenValue;
import org.veltarel.finance.active.markets.quotes.module.KLLineModule;
import org.veltarel.finance.util.RequestSigner;

public class KLSingleMenuView extends LinearLayout implements View.OnClickListener {

    private Context context;
    private TextView colorPaintView; // 颜色和画笔
    private TextView lineWidthView; // 线宽
    private TextView fontSizeView; // 字体大小
    private TextView displayView; // 隐藏和显示
    private TextView deleteView; // 删除
    private TextView settingView; // 设置
    private TextView finishView; // 完成
    private LinearLayout contentLayout;
    private View popupContentView;
    private PopupWindow popupWindow; // 下拉菜单
    private RecyclerView colorRecycler; // 颜色条
    private RecyclerView lineRecycler; // 线条条
    private RecyclerView fontRecycler; // 字体条
    /**
     * Parsed color int of the current choice; compared against each swatch to tick the match when
     * the color popup opens.
     */
    private int selectedColor; // 选中的颜色
    /**
     * Either 0 or 1 when set by the display button. setDisStatus can store any value.
     */
    private int displayStatus; // 隐藏和显示的状态
    /**
     * Indexes of the last line width and font size picked in the popup; restoreSelection reads
     * them.
     */
    private int lineStyleIndex;
    private int fontIndex;

    private HeaderFooterAdapter<KLColorModule> colorAdapter;
    private HeaderFooterAdapter<KLFontModule> fontAdapter;
    private HeaderFooterAdapter<KLLineModule> lineAdapter;

    private KLLineItemDelegate lineStyleSelector;
    private KLFontItemDelegate fontSizeSelector;
    private KLColorItemDelegate colorSelector;

    /**
     * Day and night palettes, matched by index. Both must keep the same length, because
     * initColorModules loops over the day array's length while reading whichever array was chosen.
     */
    private String[] colorHexes = {"#FCA10D", "#B13DC5", "#0066E0", "#5755DF", "#525252"};
    private String[] colorHexesNight = {"#FDA412", "#C740DF", "#2287F1", "#7C5FFF", "#969696"};

    private List<KLColorModule> colorModules;
    private List<KLFontModule> fontModules;
    private List<KLLineModule> lineModules;
    private MenuListener menuListener;
    /**
     * Stays -1 until setChooseIndex is called; this class only stores and returns it.
     */
    private int chooseIndex = -1; // 选择的图表

    private KLGoldenDialog goldenDialog;

    public KLSingleMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // The three module lists must exist before initPopupWindow wraps them in adapters, and
        // before initDefaultValues reads them.
        initViews();
        initColorModules();
        initFontModules();
        initLineModules();
        initPopupWindow();
        initDefaultValues();
        goldenDialog = new KLGoldenDialog(context);
    }

    private void initViews() {
        View root = LayoutInflater.from(context).inflate(R.layout.kl_single_menu_view, this, true);
        colorPaintView = (TextView) root.findViewById(R.id.tv_color_paint);
        lineWidthView = (TextView) root.findViewById(R.id.tv_line_width);
        fontSizeView = (TextView) root.findViewById(R.id.tv_fontSize);
        displayView = (TextView) root.findViewById(R.id.tv_display);
        deleteView = (TextView) root.findViewById(R.id.tv_delete);
        settingView = (TextView) root.findViewById(R.id.tv_setting);
        finishView = (TextView) root.findViewById(R.id.btn_finish);
        contentLayout = (LinearLayout) root.findViewById(R.id.ll_content);

        colorPaintView.setOnClickListener(this);
        lineWidthView.setOnClickListener(this);
        displayView.setOnClickListener(this);
        settingView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        finishView.setOnClickListener(this);
        fontSizeView.setOnClickListener(this);

        // Swallowing every touch on the content area keeps touches from reaching views behind the
        // toolbar.
        contentLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true; // 消费掉touch事件
            }
        });
    }

    private void initColorModules() {
        colorModules = new ArrayList<>();
        String[] hex;
        // An external skin selects the night palette. The choice is fixed when the view is built.
        if (cn.feng.skin.manager.loader.SkinManager.getInstance().isExternalSkin()) {
            hex = colorHexesNight;
        } else {
            hex = colorHexes;
        }
        for (int i = 0; i < colorHexes.length; i++) {
            KLColorModule module = new KLColorModule();
            module.color = hex[i];
            // type is the position in the palette, 0 to 4.
            module.type = i;
            colorModules.add(module);
        }
    }

    private void initFontModules() {
        fontModules = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            KLFontModule kLFontModule = new KLFontModule();
            kLFontModule.type = i;
            // Font types 0, 1 and 2 get text sizes 10, 12 and 16.
            if (i == 0) {
                kLFontModule.textSize = 10;
            } else if (i == 1) {
                kLFontModule.textSize = 12;
            } else {
                kLFontModule.textSize = 16;
            }
            fontModules.add(kLFontModule);
        }
    }

    private void initLineModules() {
        lineModules = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            KLLineModule kLLineModule = new KLLineModule();
            kLLineModule.type = i;
            // Line types 0, 1 and 2 map to 1, 1.5 and 2 dp, stored converted to pixels, each with
            // its own label string.
            if (i == 0) {
                kLLineModule.content = context.getString(R.string.kl_option_line1);
                kLLineModule.lineWidth = RequestSigner.dpToPx(context, 1);
            } else if (i == 1) {
                kLLineModule.content = context.getString(R.string.kl_option_line1_5);
                kLLineModule.lineWidth = RequestSigner.dpToPx(context, 1.5f);
            } else {
                kLLineModule.content = context.getString(R.string.kl_option_line2);
                kLLineModule.lineWidth = RequestSigner.dpToPx(context, 2);
            }
            lineModules.add(kLLineModule);
        }
    }

    private void initDefaultValues() {
        // getDefaultColor also sets selectedColor to the third palette entry, so that swatch is
        // ticked in the color popup until another is picked.
        colorPaintView.setTextColor(getDefaultColor());
        if (menuListener != null) {
            menuListener.onColorChanged(getDefaultColor());
        }

        // Labels start at the first line width and the small font size, matching getDefaultStroke
        // and getDefaultFontSize.
        lineWidthView.setText(lineModules.get(0).content);
        if (menuListener != null) {
            menuListener.onLineStyleChanged(0, getDefaultStroke());
        }

        fontSizeView.setText("小");
        if (menuListener != null) {
            menuListener.onFontSizeChanged(0, getDefaultFontSize());
        }
    }


    // 初始化 PopupWindow
    private void initPopupWindow() {
        popupContentView = LayoutInflater.from(context).inflate(R.layout.kl_pop_color, null);
        // The popup is WRAP_CONTENT wide and 60 dp tall, and focusable so it takes focus while
        // open.
        popupWindow = new PopupWindow(popupContentView, ViewGroup.LayoutParams.WRAP_CONTENT, RequestSigner.dpToPx(context, 60));
        popupWindow.setFocusable(true);
        colorRecycler = (RecyclerView) popupContentView.findViewById(R.id.color_recycle);
        lineRecycler = (RecyclerView) popupContentView.findViewById(R.id.line_recycle);
        fontRecycler = (RecyclerView) popupContentView.findViewById(R.id.font_recycle);
        colorRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        lineRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        fontRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));


        // Each adapter hands the same item delegate to every row and re-registers its callback on
        // every getRenderer call. A pick then notifies the listener, stores the choice, closes the
        // popup and updates the toolbar label.
        colorAdapter = new HeaderFooterAdapter<KLColorModule>(colorModules) {

            @Override
            public ItemRenderer getRenderer(Object item) {
                if (colorSelector == null) {
                    colorSelector = new KLColorItemDelegate();
                }
                colorSelector.setOnColorChangeListener((position, color) -> onColorSelected(position, color));
                return colorSelector;
            }

            private void onColorSelected(int checkedPos, String color) {
                if (menuListener != null) {
                    menuListener.onColorChanged(Color.parseColor(color));
                }

                // Stored as a parsed int so the next opening of the color popup can compare
                // swatches against it.
                selectedColor = Color.parseColor(color);

                dismissPopup();
                setTvColor(color);
            }
        };
        colorRecycler.setAdapter(colorAdapter);
        colorAdapter.notifyDataSetChanged();

        fontAdapter = new HeaderFooterAdapter<KLFontModule>(fontModules) {

            @Override
            public ItemRenderer getRenderer(Object item) {
                if (fontSizeSelector == null) {
                    fontSizeSelector = new KLFontItemDelegate();
                }
                fontSizeSelector.setOnFontSizeListener((position, textSize) -> onFontSelected(position, textSize));
                return fontSizeSelector;
            }

            private void onFontSelected(int checkedPos, float textSize) {
                if (menuListener != null) {
                    menuListener.onFontSizeChanged(checkedPos, textSize);
                }
                fontIndex = checkedPos;
                dismissPopup();
                setTvFont(checkedPos);
            }
        };
        fontRecycler.setAdapter(fontAdapter);
        fontAdapter.notifyDataSetChanged();

        lineAdapter = new HeaderFooterAdapter<KLLineModule>(lineModules) {

            @Override
            public ItemRenderer getRenderer(Object item) {
                if (lineStyleSelector == null) {
                    lineStyleSelector = new KLLineItemDelegate();
                }
                lineStyleSelector.setOnLineWidthListener((position, lineWidth) -> onLineSelected(position, lineWidth));
                return lineStyleSelector;
            }

            private void onLineSelected(int checkedPos, float lineWidth) {
                if (menuListener != null) {
                    menuListener.onLineStyleChanged(checkedPos, lineWidth);
                }
                lineStyleIndex = checkedPos;
                dismissPopup();
                setTvLineStyle(checkedPos);
            }
        };

        lineRecycler.setAdapter(lineAdapter);
        lineAdapter.notifyDataSetChanged();
    }

    private void showPopup() {
        // Anchored to this toolbar and shifted up by 113 dp from its bottom edge.
        popupWindow.showAsDropDown(this, 0, -RequestSigner.dpToPx(context, 113));
    }

    private void dismissPopup() {
        popupWindow.dismiss();
    }

    private void setTvColor(String color) {
        colorPaintView.setTextColor(Color.parseColor(color));
    }

    /**
     * Positions 0, 1 and 2 show small, medium and large. Any other value leaves the label
     * unchanged.
     */
    private void setTvFont(int checkedPos) {
        switch (checkedPos) {
            case 0:
                fontSizeView.setText("小");
                break;
            case 1:
                fontSizeView.setText("中");
                break;
            case 2:
                fontSizeView.setText("大");
                break;
        }
    }

    /**
     * Uses the same strings as initLineModules for positions 0 to 2. Any other value leaves the
     * label unchanged.
     */
    private void setTvLineStyle(int checkedPos) {
        String content;
        switch (checkedPos) {
            case 0:
                content = context.getResources().getString(R.string.kl_option_line1);
                lineWidthView.setText(content);
                break;
            case 1:
                content = context.getResources().getString(R.string.kl_option_line1_5);
                lineWidthView.setText(content);
                break;
            case 2:
                content = context.getResources().getString(R.string.kl_option_line2);
                lineWidthView.setText(content);
                break;
        }
    }

    // 设置修改界面
    public void showGoldenDialog(List<KLGoldenValue> goldenValues) {
        // Passing null lets the dialog load the cached or default values. Its confirmed list is
        // forwarded through onGoldenValuesChanged.
        goldenDialog.show(goldenValues);
        goldenDialog.setOkListener(this::onGoldenValuesConfirmed);
    }

    private void onGoldenValuesConfirmed(List<KLGoldenValue> values) {
        if (menuListener != null) {
            menuListener.onGoldenValuesChanged(values);
        }
    }

    // 设置隐藏和显示的状态
    public void setDisStatus(int pos) {
        this.displayStatus = pos;
        // A value of 1 shows the kl_option_dismiss label; every other value shows
        // kl_option_display.
        if (pos == 1) {
            displayView.setText(context.getResources().getString(R.string.kl_option_dismiss));
        } else {
            displayView.setText(context.getResources().getString(R.string.kl_option_display));
        }
    }

    // 设置选择的是哪个视图
    public void setChooseIndex(int index) {
        this.chooseIndex = index;
    }

    // 获取选择的是哪个视图
    public int getChooseIndex() {
        return this.chooseIndex;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btn_finish:
                if (menuListener != null) {
                    menuListener.onFinishClick();
                }
                break;
            case R.id.tv_color_paint: // 颜色和画笔
                // The popup opens only if it is closed. Clicking another popup button while it is
                // open just switches which list is visible.
                if (!popupWindow.isShowing()) {
                    showPopup();
                }
                // Ticks each swatch whose parsed color equals selectedColor and clears the rest.
                // If none match, none is ticked.
                for (KLColorModule colorModule : colorModules) {
                    if (Color.parseColor(colorModule.color) == selectedColor) {
                        colorModule.checked = true;
                    } else {
                        colorModule.checked = false;
                    }
                }

                colorRecycler.setVisibility(View.VISIBLE);
                // Items and adapter are set again so the refreshed checked flags are redrawn.
                colorAdapter.setItems(colorModules);
                colorRecycler.setAdapter(colorAdapter);
                colorAdapter.notifyDataSetChanged();

                // 这里要隐藏掉
                lineRecycler.setVisibility(View.GONE);
                fontRecycler.setVisibility(View.GONE);
                break;
            case R.id.tv_line_width: // 线宽
                if (!popupWindow.isShowing()) {
                    showPopup();
                }

                colorRecycler.setVisibility(View.GONE);
                lineRecycler.setVisibility(View.VISIBLE);
                fontRecycler.setVisibility(View.GONE);
                break;
            case R.id.tv_display: // 隐藏和显示
                // Flips between 0 and 1. For example, 0 becomes 1, and the label switches to
                // kl_option_dismiss. Any nonzero value set through setDisStatus becomes 0.
                if (displayStatus == 0) {
                    displayStatus = 1;
                } else {
                    displayStatus = 0;
                }
                setDisStatus(displayStatus);
                if (menuListener != null) {
                    menuListener.onDisplayToggled(displayStatus);
                }
                break;
            case R.id.tv_setting: // 设置
                if (menuListener != null) {
                    menuListener.onSettingClick();
                }
                break;
            case R.id.tv_fontSize: // 字体大小
                if (!popupWindow.isShowing()) {
                    showPopup();
                }
                colorRecycler.setVisibility(View.GONE);
                lineRecycler.setVisibility(View.GONE);
                fontRecycler.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_delete:
                if (menuListener != null) {
                    menuListener.onDelete();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Resets the four style-dependent buttons on every call, so a later call never keeps buttons
     * that an earlier style turned on.
     */
    public void setStyle(int style) {
        // 初始化为常规指标的布局
        finishView.setVisibility(View.GONE);
        settingView.setVisibility(View.GONE);
        fontSizeView.setVisibility(View.GONE);
        lineWidthView.setVisibility(View.VISIBLE);
        // Style 4 adds the finish button, 9 adds settings, and 10 swaps the line width button for
        // font size. Any other style keeps the baseline set above.
        switch (style) {
            case 4:
                finishView.setVisibility(View.VISIBLE);
                break;
            case 9:
                settingView.setVisibility(View.VISIBLE);
                break;
            case 10:
                fontSizeView.setVisibility(View.VISIBLE);
                lineWidthView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Refreshes the color, font and line labels from a saved chart object, and makes its color the
     * one ticked in the color popup. fontIndex and lineStyleIndex are left unchanged.
     */
    public void setInitData(KLChartBaseModule baseModule) {
        selectedColor = baseModule.color;
        colorPaintView.setTextColor(baseModule.color);
        setTvFont(baseModule.fontType);
        setTvLineStyle(baseModule.lineType);
    }

    /**
     * Puts back the labels for the current color and for the last font and line picks made in the
     * popup.
     */
    public void restoreSelection() {
        colorPaintView.setTextColor(selectedColor);
        setTvFont(fontIndex);
        setTvLineStyle(lineStyleIndex);
    }

    public int getDefaultColor() {
        // Returns the third palette entry and, as a side effect, makes it the selected color.
        selectedColor = Color.parseColor(colorModules.get(2).color);
        return Color.parseColor(colorModules.get(2).color);
    }

    public float getDefaultStroke() {
        // In pixels, the first line width; it matches the initial line label.
        return lineModules.get(0).lineWidth;
    }

    public float getDefaultFontSize() {
        return fontModules.get(0).textSize;
    }

    public void setMenuChange(MenuListener menuListener) {
        this.menuListener = menuListener;
    }

    /**
     * Callbacks fire only after setMenuChange has been called. Without a listener, picks still
     * update this view's stored state and labels.
     */
    public interface MenuListener {
        void onColorChanged(int color);

        void onLineStyleChanged(int checkedPos, float lineWidth);

        void onFontSizeChanged(int checkedPos, float textSize);

        void onSettingClick();

        void onDelete();

        void onFinishClick();

        void onDisplayToggled(int displayStatus);

        void onGoldenValuesChanged(List<KLGoldenValue> values);
    }
}
