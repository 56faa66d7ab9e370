/*
 * Hosts the label-customization fragment and, when closing, saves and broadcasts the user's label
 * choice. onCreate binds the back view, places a new CustomLableFragment into fragment_content and
 * routes back-view clicks to finish(). finish() calls postSelectedLables before super.finish,
 * while the fragment and its current config are still reachable. When the config changed, the
 * selected label names are posted, in order, as an ItemsHolder on the default EventBus. onDestroy
 * releases the ButterKnife bindings.
 */
package org.veltarel.finance.active.markets.customlable;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.List;

import de.greenrobot.event.EventBus;

import org.veltarel.finance.R;
import org.veltarel.finance.active.markets.customlable.model.LabelItem;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.event.ItemsHolder;

/**
 * 用户自定义标签页
 */
public class CustomLableActivity extends AbstractActivity {
    /**
     * Kept so finish() can ask the fragment whether the config changed and read the current
     * selection.
     */
    private CustomLableFragment fragment;

    @BindView(R.id.public_tb_tv_icon1_left)
    TextView imgvBack;
    Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_lable);
        unbinder = ButterKnife.bind(this);
        fragment = new CustomLableFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content, fragment).commit();
        imgvBack.setOnClickListener(this);
    }

    /**
     * 处理点击事件
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.public_tb_tv_icon1_left:
                finish();
                break;
            default:
                break;
        }
    }

    private void postSelectedLables() {
        boolean changed = fragment.saveConfigIfChanged(this);  // 将改动的结果持久化
        if (changed) {  // 如果和原来相比发生了改变，那么将改动的结果推送出去
            List<LabelItem> selected = fragment.getCurrentConfig().selected;
            // The array is filled in list order, so subscribers receive the labels in the order
            // they appear in the top grid.
            String[] selectedLableNames = new String[selected.size()];
            for (int i = 0; i < selectedLableNames.length; i++) {
                selectedLableNames[i] = selected.get(i).label;
            }
            ItemsHolder holder = new ItemsHolder();
            holder.items = selectedLableNames;
            // Posted only when a change was saved; an unchanged or identical-after-edits config
            // sends nothing.
            EventBus.getDefault().post(holder);
        }
    }

    @Override
    public void finish() {
        // Runs before super.finish so every close that goes through finish(), including the back
        // view, saves and posts first.
        postSelectedLables();
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // unbinder is assigned only after ButterKnife.bind in onCreate, so it can still be null
        // here.
        if(unbinder!=null){
            unbinder.unbind();
        }
        super.onDestroy();
    }
}
