/*
 * Grid of quick-entry tiles. refresh loads the module list from ModuleRegistry and rebuilds every
 * child: first an operation tile from CacheData, then the module tiles, then a fixed "全部服务" tile.
 * Each tile is an EqualRatioLayout measured at one fifth of the offered width, and its tag holds
 * either a module name or one of two fixed labels; onClick and applySkin both dispatch on that
 * tag. operationModule is set by addOperationView and reused by applySkin, so applySkin only has
 * tiles to update after a rebuild. reloadIfUpdated rebuilds only when the config screen's static
 * needUpdate flag is set.
 */
package org.veltarel.finance.trade.views;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import org.ellalix.img.ImageLoader;
import org.veltarel.finance.R;
import org.veltarel.finance.bean.ModuleEntity;
import org.veltarel.finance.common.data.CacheData;
import org.veltarel.finance.trade.activities.QuickModuleConfigActivity;
import org.veltarel.finance.trade.module.ModuleNavigator;
import org.veltarel.finance.trade.module.ModuleRegistry;
import org.veltarel.resource.IconFontTextView;
import cn.feng.skin.manager.loader.SkinManager;

public class QuickEntryView extends GridLayout implements View.OnClickListener {
    /**
     * Created once from the constructor's context and used to inflate every tile.
     */
    private final LayoutInflater inflater;
    /**
     * Cached by addOperationView; it sets the single-row tile limit and is read again by applySkin
     * to reload the operation icon.
     */
    private ModuleEntity operationModule;

    public QuickEntryView(Context context) {
        this(context, null);
    }

    public QuickEntryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuickEntryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflater = LayoutInflater.from(context);
    }

    public void refresh() {
        List<ModuleEntity> modules = ModuleRegistry.loadModules(getContext().getApplicationContext());
        showModules(modules);
    }

    private void showModules(List<ModuleEntity> modules) {
        // Clears the old tiles first so that repeated refreshes do not stack duplicates.
        removeAllViews();
        int rows = getRowCount();
        // A grid with exactly one row caps the number of module tiles; any other row count shows
        // all of them.
        boolean singleRow = rows == 1;
        addOperationView();
        if (modules != null && modules.size() > 0) {
            // 1. 如果只有一行，有运营位，则只要3个
            // 2. 如果有多行，则直接全部显示
            int maxNum = operationModule != null ? 3 : 4;
            // The loop stops at the end of the list and, in a single row, also at maxNum; e.g. 7
            // modules in one row show only the first 3.
            for (int i = 0; i < modules.size() && (!singleRow || i < maxNum); i++) {
                addModuleView(modules.get(i));
            }
        }

        // 全部服务调用
        addAllServicesView();
    }

    private void addModuleView(ModuleEntity entity) {
        EqualRatioLayout ratioLayout = (EqualRatioLayout) inflater.inflate(R.layout.item_quick_view, this, false);
        // Each tile measures at one fifth of the width the grid offers.
        ratioLayout.setRatioValue(5);
        // 代码直接设置icon
        IconFontTextView iconView = (IconFontTextView) ratioLayout.findViewById(R.id.iconFont);
        int iconFontRes = entity.getIconFontRes();
        int iconFontColor = entity.getIconFontColor();
        // 如果在指定位置的icon没有获取到，设置为默认的icon
        if (iconFontRes == -1) {
            // The registered module with the same name supplies both the icon and the colour, so
            // the entity's own colour is replaced as well; -1 marks a missing icon.
            ModuleEntity moduleEntity = ModuleRegistry.getModuleByName(entity.getName());
            iconFontRes = moduleEntity.getIconFontRes();
            iconFontColor = moduleEntity.getIconFontColor();
        }
        // setText(int) resolves iconFontRes as a string resource id.
        iconView.setText(iconFontRes);
        iconView.setTextColor(iconFontColor);
        // 设置模块的名字
        TextView textName = (TextView) ratioLayout.findViewById(R.id.name);
        textName.setTextColor(getSkMainTextColor());
        textName.setText(entity.getName());
        // The name becomes the tag that onClick passes to ModuleNavigator.
        ratioLayout.setTag(entity.getName());
        ratioLayout.setOnClickListener(this);
        addView(ratioLayout);
    }

    private void addAllServicesView() {
        EqualRatioLayout ratioLayout = (EqualRatioLayout) inflater.inflate(R.layout.item_quick_fix_view, this, false);
        ratioLayout.setRatioValue(5);
        ImageView icon = (ImageView)ratioLayout.findViewById(R.id.icon);
        icon.setBackground(SkinManager.getInstance().getDrawable(R.drawable.ic_kjrk_more));
        TextView textName = (TextView) ratioLayout.findViewById(R.id.name);
        textName.setTextColor(getSkMainTextColor());
        textName.setText("全部服务");
        // Fixed label tag that onClick and applySkin match to recognise this tile.
        ratioLayout.setTag("全部服务");
        ratioLayout.setOnClickListener(this);
        addView(ratioLayout);
    }

    private void addOperationView() {
        // Read from CacheData again on every rebuild; isFromService below decides between remote
        // day/night URLs and bundled drawables.
        operationModule = CacheData.getInstance(getContext().getApplicationContext()).getOpearteModuleEntity();
        EqualRatioLayout ratioLayout = (EqualRatioLayout) inflater.inflate(R.layout.item_quick_fix_view, this, false);
        ratioLayout.setRatioValue(5);
        ImageView icon = (ImageView) ratioLayout.findViewById(R.id.icon);
        if (operationModule.isFromService()) {
            String image_url;
            // When SkinManager.getInstance().isExternalSkin() is true the night URL is used, otherwise the day URL. applySkin
            // repeats this choice.
            if (SkinManager.getInstance().isExternalSkin()) {
                image_url = operationModule.getNightIconUrl();
            } else {
                image_url = operationModule.getDayIconUrl();
            }
            // Placeholder and error image are both public_default, so a failing URL still shows an
            // icon.
            ImageLoader.load(getContext().getApplicationContext(), image_url, icon,
                    ImageLoader.options().placeholder(R.drawable.public_default).error(R.drawable.public_default));
        } else {
            // Bundled drawables are chosen by skin, the same way as the URL branch above.
            if (SkinManager.getInstance().isExternalSkin()) {
                ImageLoader.load(getContext().getApplicationContext(), Integer.valueOf(R.drawable.kh_home_gif_night), icon,
                        ImageLoader.options().dontAnimate());
            } else {
                ImageLoader.load(getContext().getApplicationContext(), Integer.valueOf(R.drawable.kh_home_gif), icon,
                        ImageLoader.options().dontAnimate());
            }
        }
        TextView textName = (TextView) ratioLayout.findViewById(R.id.name);
        textName.setTextColor(getSkMainTextColor());
        textName.setText(operationModule.getName());
        // Tagged with the fixed label rather than the module name, so onClick hands
        // ModuleNavigator that label.
        ratioLayout.setTag("运营位");
        ratioLayout.setOnClickListener(this);
        addView(ratioLayout);
    }

    @Override
    public void onClick(View v) {
        String name = (String) v.getTag();
        // Only the all-services tile opens QuickModuleConfigActivity; every other tag, including
        // the operation tile's label, goes to ModuleNavigator.
        if (TextUtils.equals("全部服务", name)) {
            Intent intent = new Intent(getContext(), QuickModuleConfigActivity.class);
            getContext().startActivity(intent);
        } else {
            ModuleNavigator.navigateToModule(getContext(), name);
        }
    }

    public void reloadIfUpdated() {
        // When the flag is set, CacheData.setQuickStatus is called before refresh rebuilds the
        // grid.
        if(QuickModuleConfigActivity.needUpdate){
            CacheData.getInstance(getContext()).setQuickStatus();
            refresh();
        }
    }

    public void applySkin() {
        int count = getChildCount();
        for(int i=0;i<count;i++){
            // The cast holds because showModules adds only EqualRatioLayout children.
            EqualRatioLayout ratioLayout = (EqualRatioLayout)getChildAt(i);
            View name = ratioLayout.findViewById(R.id.name);
            // The instanceof check also skips a missing view, because findViewById returns null in
            // that case.
            if(name instanceof TextView){
                ((TextView)name).setTextColor(getSkMainTextColor());
            }

            View icon = ratioLayout.findViewById(R.id.icon);//默认icon，运营位icon
            String tag = (String)ratioLayout.getTag();
            // Only the operation tile reloads its image, from operationModule as cached by the
            // last rebuild; module tiles keep their icon font and only have their name recoloured.
            if(TextUtils.equals("运营位",tag)){
                if(icon instanceof ImageView){
                    if (operationModule.isFromService()) {
                        String image_url;
                        if (SkinManager.getInstance().isExternalSkin()) {
                            image_url = operationModule.getNightIconUrl();
                        } else {
                            image_url = operationModule.getDayIconUrl();
                        }
                        // Same choice as addOperationView, but these options also turn off the fade-in.
                        ImageLoader.load(getContext().getApplicationContext(), image_url, (ImageView)icon,
                                ImageLoader.options().dontAnimate().placeholder(R.drawable.public_default).error(R.drawable.public_default));
                    } else {
                        if (SkinManager.getInstance().isExternalSkin()) {
                            ImageLoader.load(getContext().getApplicationContext(), Integer.valueOf(R.drawable.kh_home_gif_night), (ImageView)icon,
                                    ImageLoader.options().dontAnimate());
                        } else {
                            ImageLoader.load(getContext().getApplicationContext(), Integer.valueOf(R.drawable.kh_home_gif), (ImageView)icon,
                                    ImageLoader.options().dontAnimate());
                        }
                    }
                }
            }else if(TextUtils.equals("全部服务",tag)){//全部服务
                if(icon instanceof ImageView){
                    // Fetches the drawable again so that it matches the current skin.
                    icon.setBackground(SkinManager.getInstance().getDrawable(R.drawable.ic_kjrk_more));
                }
            }
        }
    }

    /**
     * Read from SkinManager on every call so that the colour follows the active skin.
     */
    private int getSkMainTextColor() {
        return SkinManager.getInstance().getColor(R.color.sk_main_text);
    }
}
