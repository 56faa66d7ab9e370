/*
 * Shows the explore screen as a list of entries grouped by a float group number, with spacer rows
 * between groups. The list starts from six built-in entries and is rebuilt whenever the app
 * initializer delivers a config through onExploreResult. Server entries replace built-in ones with
 * the same mark, and a stable sort by group keeps each group's internal order. Tapping an entry
 * first checks login and phone binding, then opens a class-named screen or a web page, sends
 * analytics events, and clears the entry's red dot by copying flag into clickFlag, saving that
 * change in the cached config. A RefreshEvent triggers a reload, and a ModuleCacheEvent triggers a
 * delayed re-read of the cache after the "djcl" dot is cleared.
 */
package org.veltarel.finance.active.explore;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.veltarel.finance.R;
import org.veltarel.finance.AppInitializer;
import org.veltarel.finance.active.me.LoginActivity;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.common.ItemCallback;
import org.veltarel.finance.common.data.CacheData;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.common.BaseListAdapter;
import org.ellalix.widget.adapter.base.ViewHolder;
import org.ellalix.log.Logger;
import org.ellalix.widget.DialogHelper;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.finance.events.RefreshEvent;
import org.veltarel.finance.events.ModuleCacheEvent;
import org.veltarel.finance.trade.modules.ExplorerItemModule;
import org.veltarel.finance.trade.modules.InitModuleInfo;
import org.veltarel.finance.view.WebViewActivity;

/**
 * 发现
 */
public class ExploreFragment extends Fragment implements AdapterView.OnItemClickListener, AppInitializer.ExploreListener {

    private Context appContext;
    Preferences prefs;
    /**
     * True when an external skin is loaded; bindModule uses it to pick smallIconUrlNight over
     * smallIconUrlDay.
     */
    private boolean nightMode;

    /**
     * Shared initializer that loads the config; refreshModules asks it to load, and it answers
     * through onExploreResult.
     */
    private AppInitializer moduleRouter;
    private View rootView;
    private ListView listView;
    private ExploreAdapter adapter;

    /**
     * Kept so that both dialog button listeners can dismiss the dialog that showBindPhoneDialog
     * opened.
     */
    AlertDialog bindPhoneDialog;
    /**
     * Rows shown by the list, spacers included. The same list object is handed to ExploreAdapter,
     * and it is always refilled in place and followed by notifyDataSetChanged, never reassigned.
     */
    private ArrayList<ExplorerItemModule> modules = new ArrayList<>();
    /**
     * The six built-in entries without spacers; onExploreResult appends any of them whose mark the
     * server list lacks.
     */
    private ArrayList<ExplorerItemModule> defaultModules = new ArrayList<>();
    /**
     * Maps each mark to its index in moduleInfo.data.explores, in server order rather than
     * displayed order, so that a click can find the stored copy to update. A repeated mark keeps
     * its last index.
     */
    private HashMap<String, Integer> modulePositions = new HashMap<>();
    /**
     * Maps each mark to its position in the initial sorted list, spacers counted; rows without a
     * mark are left out.
     */
    private HashMap<String, Integer> defaultPositions = new HashMap<>();

    /**
     * Last config accepted by onExploreResult; onItemClick writes clickFlag into it and saves it
     * back as JSON.
     */
    private InitModuleInfo moduleInfo;
    private Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = getActivity().getApplicationContext();
        moduleRouter = AppInitializer.getInstance(appContext);
        // Must run before onCreateView calls refreshModules, or the first result would have no
        // listener to reach.
        moduleRouter.setExploreListener(this);
        prefs = Preferences.getInstance(appContext);
        nightMode = cn.feng.skin.manager.loader.SkinManager.getInstance().isExternalSkin();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view outlives view destruction, so inflation, list setup and the built-in
        // entries happen only the first time.
        if (rootView == null) {
            rootView = getActivity().getLayoutInflater().inflate(R.layout.f6, null);
            listView = (ListView) rootView.findViewById(R.id.a8x);
            ((TextView) rootView.findViewById(R.id.dw)).setText("探索");
            rootView.findViewById(R.id.f4).setVisibility(View.GONE);
            listView.setDivider(null);
            listView.setOnItemClickListener(this);
            initDefaultModules();
        } else {
            // A reused root view may still be attached to its old container, and Android refuses
            // to add a view that already has a parent.
            if (rootView.getParent() != null) {
                ViewGroup parent = (ViewGroup) rootView.getParent();
                parent.removeView(rootView);
            }
        }
        // The result comes back through onExploreResult, because this fragment is set as the
        // router's listener in onCreate.
        refreshModules();
        // Paired with the unregister in onDestroyView, so each created view holds exactly one
        // EventBus registration.
        de.greenrobot.event.EventBus.getDefault().register(this);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        StatService.onResume(this);
        // No notifyDataSetChanged follows, so the new value takes effect as rows are next bound.
        nightMode = cn.feng.skin.manager.loader.SkinManager.getInstance().isExternalSkin();

    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    /**
     * Builds the fallback list and binds the adapter. Worked example: the groups are 1, 2, 2, 2,
     * 3, 3, and spacers 1.5 and 2.5 are added, so the sorted order is jyq, spacer, djcl,
     * kdknowledge, kdanalysis, spacer, sjjy, kdapply.
     */
    private void initDefaultModules() {
        ExplorerItemModule moduleJyq = new ExplorerItemModule();
        moduleJyq.isPhone = 0;
        moduleJyq.isLogin = 0;
        moduleJyq.group = 1.0f;
        moduleJyq.icon = "http://static.appcdn.example/explore/find_ic_dealcir.png?imageView2/2/h/150";
        moduleJyq.action = "PAGE";
        moduleJyq.action_detail = "org.veltarel.finance.active.explore.tradecircle.NewTradeCircleActivity";
        moduleJyq.text = "交易圈";
        moduleJyq.desc = "牛逼的投资者在这里";
        moduleJyq.mark = "jyq";
        moduleJyq.isNeedShowLine = false;

        ExplorerItemModule moduleDjcl = new ExplorerItemModule();
        moduleDjcl.isPhone = 0;
        moduleDjcl.isLogin = 0;
        moduleDjcl.group = 2.0f;
        moduleDjcl.icon = "http://static.appcdn.example/explore/find_ic_strategy.png?imageView2/2/h/150";
        moduleDjcl.action = "PAGE";
        moduleDjcl.action_detail = "org.veltarel.finance.active.explore.tactics.TacticsRoomsActivity";
        moduleDjcl.text = "独家策略";
        moduleDjcl.desc = "本周准确率88%";
        moduleDjcl.mark = "djcl";

        ExplorerItemModule moduleKdknowledge = new ExplorerItemModule();
        moduleKdknowledge.isPhone = 0;
        moduleKdknowledge.isLogin = 1;
        moduleKdknowledge.group = 2.0f;
        moduleKdknowledge.icon = "http://static.appcdn.example/explore/find_ic_know.png?imageView2/2/h/150";
        moduleKdknowledge.action = "PAGE";
        moduleKdknowledge.action_detail = "org.veltarel.finance.active.explore.known.MyKnownsActivity";
        moduleKdknowledge.text = "口袋知道";
        moduleKdknowledge.desc = "名师一对一";
        moduleKdknowledge.mark = "kdknowledge";

        ExplorerItemModule moduleKdanalysis = new ExplorerItemModule();
        moduleKdanalysis.isPhone = 0;
        moduleKdanalysis.isLogin = 0;
        moduleKdanalysis.group = 2.0f;
        moduleKdanalysis.icon = "http://static.appcdn.example/explore/find_ic_analyze.png?imageView2/2/h/150";
        moduleKdanalysis.action = "PAGE";
        moduleKdanalysis.action_detail = "org.veltarel.finance.active.explore.analyse.AnalyseActivity";
        moduleKdanalysis.text = "口袋分析";
        moduleKdanalysis.desc = "人工智能为您分析";
        moduleKdanalysis.mark = "kdanalysis";
        moduleKdanalysis.isNeedShowLine = false;

        ExplorerItemModule moduleSjjy = new ExplorerItemModule();
        moduleSjjy.isPhone = 0;
        moduleSjjy.isLogin = 0;
        moduleSjjy.group = 3.0f;
        moduleSjjy.icon = "http://static.appcdn.example/explore/find_ic_deal.png?imageView2/2/h/150";
        moduleSjjy.action = "PAGE";
        moduleSjjy.action_detail = "org.veltarel.finance.active.explore.mobiletransactions.MobileTransactionsActivity";
        moduleSjjy.text = "手机交易";
        moduleSjjy.mark = "sjjy";

        ExplorerItemModule moduleKdapply = new ExplorerItemModule();
        moduleKdapply.isPhone = 0;
        moduleKdapply.isLogin = 1;
        moduleKdapply.group = 3.0f;
        moduleKdapply.icon = "http://static.appcdn.example/explore/find_ic_apply.png?imageView2/2/h/150";
        moduleKdapply.action = "PAGE";
        moduleKdapply.action_detail = "org.veltarel.finance.active.explore.account.OpenAccountActivity";
        moduleKdapply.text = "开户申请";
        moduleKdapply.desc = "本周有835人开户成功";
        moduleKdapply.mark = "kdapply";
        moduleKdapply.isNeedShowLine = false;

        modules.add(moduleJyq);
        modules.add(moduleDjcl);
        modules.add(moduleKdknowledge);
        modules.add(moduleKdanalysis);
        modules.add(moduleSjjy);
        modules.add(moduleKdapply);
        defaultModules.addAll(modules);

        // The last entry holds the highest group, here 3.0, so size is 3 and the loop adds spacers
        // at 1.5 and 2.5, one between each pair of adjacent whole groups.
        int size = (int) moduleKdapply.group;
        for (int i = 1; i < size; i++) {
            ExplorerItemModule space = new ExplorerItemModule();
            space.isPhone = 0;
            space.isLogin = 0;
            space.group = i + 0.5f;
            space.type = 1;
            modules.add(space);
        }
        // Equal groups compare as 0, and Collections.sort is stable, so entries in the same group
        // keep the order in which they were added.
        Collections.sort(modules, new ModuleGroupComparator());
        size = modules.size();
        // With the order above this gives jyq→0, djcl→2, kdknowledge→3, kdanalysis→4, sjjy→6,
        // kdapply→7. Spacers are skipped because they have no mark.
        for (int i = 0; i < size; i++) {
            if (!TextUtils.isEmpty(modules.get(i).mark)) {
                defaultPositions.put(modules.get(i).mark, i);
            }
        }

        // The callback supplies the row types and layouts; clicks come from the list's own
        // listener set in onCreateView.
        adapter = new ExploreAdapter(getActivity(), modules, new ExploreItemCallback(this));
        listView.setAdapter(adapter);
    }

    /**
     * The null guard covers a call made before onCreate has set the router.
     */
    final void refreshModules() {
        if (moduleRouter != null) {
            moduleRouter.loadInitConfig();
        }
    }

    /**
     * Delivered on the main thread by EventBus; it starts the same reload that onCreateView does.
     */
    public void onEventMainThread(RefreshEvent event) {
        refreshModules();
    }

    private void openLogin() {
        LoginActivity.start(getActivity(), "", "", -1);
    }

    /**
     * The title string also serves as the confirm button's label.
     */
    private void showBindPhoneDialog(String title, String message) {
        bindPhoneDialog = DialogHelper.getInstance(getActivity())
                .showDialog(title, message, title, "残忍拒绝",
                        new BindPhoneConfirmListener(this),
                        new BindPhoneRefuseListener(this));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ExplorerItemModule module = (ExplorerItemModule) adapter.getItem(position);
        // Only entries of type 0 react; spacer rows of type 1 ignore taps.
        if (module.type == 0) {
            try {
                Logger.debug("devuser", "module.isLogin" + module.isLogin);
                // The login check comes before the phone check, so an entry that needs both asks
                // for login first.
                if (module.isLogin == 1 && TextUtils.isEmpty(UserData.getInstance(appContext).getUser().accessToken)) {
                    openLogin();
                } else if (module.isPhone == 1 && !UserData.getInstance(appContext).getUser().phoneValide) {
                    showBindPhoneDialog("绑定手机号", "您还未绑定手机号，为了您的账户和交易安全，请先绑定手机号后再进行操作！");
                } else {
                    // Entries whose action is neither "PAGE" nor "HTML5" open nothing, but their
                    // red dot is still cleared below.
                    if (TextUtils.equals("PAGE", module.action)) {
                        HashMap extraPass = new HashMap<String, String>();
                        // loadClassWithParams fills extraPass as an output map; every value in it is put
                        // on the intent as a String extra.
                        Class targetClass = RequestSigner.loadClassWithParams(module.action_detail, extraPass);
                        Intent intent = new Intent(getActivity(), targetClass);
                        if (extraPass.size() > 0) {
                            Iterator<String> itKeys = extraPass.keySet().iterator();
                            while (itKeys.hasNext()) {
                                String key = itKeys.next();
                                intent.putExtra(key, (String) extraPass.get(key));
                            }
                        }

                        // Analytics events run before startActivity and only for entries that have
                        // a mark.
                        if (!TextUtils.isEmpty(module.mark)) {
                            MobclickAgent.onEvent(getActivity().getApplicationContext(), "click_disco_" + module.mark);

                            // A positive code sends "wp_all_click" plus one event each for codes 1
                            // and 2. The kdlive and djcl events apply only when the code is not
                            // positive.
                            int wpType = org.veltarel.finance.util.AppUtils.getWpTypeCode(module.mark);
                            if (wpType > 0) {
                                MobclickAgent.onEvent(getActivity().getApplicationContext(), "wp_all_click");
                                if (wpType == 1) {
                                    MobclickAgent.onEvent(getActivity().getApplicationContext(), "wp_jm_all");
                                    StatService.onEvent(getActivity().getApplicationContext(), "wp_jm_all", "click");
                                } else if (wpType == 2) {
                                    MobclickAgent.onEvent(getActivity().getApplicationContext(), "wp_yue_all");
                                    StatService.onEvent(getActivity().getApplicationContext(), "wp_yue_all", "click");
                                }
                            } else if (TextUtils.equals("kdlive", module.mark)) {
                                MobclickAgent.onEvent(getActivity().getApplicationContext(), "broadcast_click_all");
                                StatService.onEvent(getActivity().getApplicationContext(), "broadcast_click_all", "click");
                            } else if (TextUtils.equals("djcl", module.mark)) {
                                MobclickAgent.onEvent(getActivity().getApplicationContext(), "subscibed_click");
                            }
                        }
                        // Entries that carry an activity_id send an extra per-activity event as
                        // well.
                        if (!TextUtils.isEmpty(module.activity_id)) {
                            //活动统计
                            MobclickAgent.onEvent(getActivity().getApplicationContext(), "activity_" + module.activity_id + "_disco");
                        }
                        startActivity(intent);
                    } else if (TextUtils.equals("HTML5", module.action)) {
                        if (!TextUtils.isEmpty(module.mark)) {
                            MobclickAgent.onEvent(getActivity().getApplicationContext(), "click_disco_" + module.mark);
                        }
                        if (!TextUtils.isEmpty(module.activity_id)) {
                            //活动统计
                            MobclickAgent.onEvent(getActivity().getApplicationContext(), "activity_" + module.activity_id + "_disco");
                        }
                        Intent intent = new Intent(getActivity(), WebViewActivity.class);
                        intent.putExtra("url", module.action_detail);
                        intent.putExtra("title", module.text);
                        // Entries that need login also ask the web page to attach the token.
                        intent.putExtra("isNeedToken", module.isLogin == 1 ? true : false);
                        startActivity(intent);
                    }
                    // Copying flag into clickFlag makes bindModule's "flag > clickFlag" test fail,
                    // which hides the red dot. Any exception thrown earlier, such as a class that
                    // fails to load, skips this step.
                    module.clickFlag = module.flag;
                    // The displayed row may be a sorted or default copy, so the stored server
                    // entry is found by mark and updated too. The cache is then rewritten so the
                    // dot stays cleared when the config is read again.
                    if (null != moduleInfo && modulePositions.containsKey(module.mark)) {
                        ExplorerItemModule storeModule = moduleInfo.data.explores.get(modulePositions.get(module.mark));
                        storeModule.clickFlag = storeModule.flag;
                        String json = new Gson().toJson(moduleInfo);
                        CacheData.getInstance(appContext).saveInitData(json);
                    }
                    adapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Blocks a nested call made while onExploreResult is still running; it is reset before the
     * method returns, so calls made one after another all go through.
     */
    private boolean loading;

    @Override
    public void onExploreResult(InitModuleInfo initModuleInfo) {
        if (!loading) {
            loading = true;
            // A null or empty config is ignored and the current rows stay, including the built-in
            // list on first load.
            if (null != initModuleInfo && null != initModuleInfo.data && null != initModuleInfo.data.explores
                    && initModuleInfo.data.explores.size() > 0) {
                moduleInfo = initModuleInfo;
                modules.clear();
                modules.addAll(moduleInfo.data.explores);
                int size = modules.size();
                modulePositions.clear();
                // Built before defaults are appended and before sorting, so each index points into
                // moduleInfo.data.explores.
                for (int i = 0; i < size; i++) {
                    modulePositions.put(modules.get(i).mark, i);
                }

                // A built-in entry is added only when the server list has no entry with its mark,
                // so the server version wins.
                size = defaultModules.size();
                for (int i = 0; i < size; i++) {
                    ExplorerItemModule defaultModule = defaultModules.get(i);
                    if (!modulePositions.containsKey(defaultModule.mark)) {
                        modules.add(defaultModule);
                    }
                }
                // The stable sort keeps server entries ahead of appended defaults inside the same
                // group.
                Collections.sort(modules, new ModuleGroupComparator());

                // Turns off the line under the last row of each group except the final one.
                // Example: groups 1, 2, 2, 3 give lines off, on, off, on. No spacers exist yet at
                // this point, so only entries are compared.
                float lineGroup = 1.0f;
                size = modules.size();
                for (int i = 0; i < size; i++) {
                    if (modules.get(i).group != lineGroup) {
                        if (i > 0) {
                            modules.get(i - 1).isNeedShowLine = false;
                        }
                        modules.get(i).isNeedShowLine = true;
                        lineGroup = modules.get(i).group;
                    } else {
                        modules.get(i).isNeedShowLine = true;
                    }
                }
                // Adds spacers from 1.5 up to just below the last group. A last group of 3.0 gives
                // 1.5 and 2.5, and after the final sort each spacer falls between whole-numbered
                // groups.
                if (size > 0) {
                    lineGroup = modules.get(size - 1).group;
                    for (int i = 1; i < lineGroup; i++) {
                        ExplorerItemModule space = new ExplorerItemModule();
                        space.isPhone = 0;
                        space.isLogin = 0;
                        space.group = i + 0.5f;
                        space.type = 1;
                        modules.add(space);
                    }
                }
                Collections.sort(modules, new ModuleGroupComparator());

                // Null only if a result arrives before onCreateView has built the adapter.
                if (adapter != null) adapter.notifyDataSetChanged();
            }
            loading = false;
        }
    }

    @Override
    public void onDestroyView() {
        // Matches the register call in onCreateView, so events stop once the view is gone.
        de.greenrobot.event.EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Runs on whichever thread posts the event, since it is not a MainThread handler. A missing
     * cache parses to null and fails the checks below.
     */
    public void onEvent(ModuleCacheEvent event) {
        String json = CacheData.getInstance(appContext).getInitData();
        InitModuleInfo initModuleInfo = new Gson().fromJson(json, InitModuleInfo.class);
        if (null != initModuleInfo && null != initModuleInfo.data && null != initModuleInfo.data.explores
                && initModuleInfo.data.explores.size() > 0) {
            int size = initModuleInfo.data.explores.size();
            ArrayList<ExplorerItemModule> tempList = initModuleInfo.data.explores;
            for (int i = 0; i < size; i++) {
                ExplorerItemModule module = tempList.get(i);
                // Only the first "djcl" entry is marked, and the cache is saved at once before the
                // loop stops.
                if ("djcl".equals(module.mark)) {
                    module.clickFlag = module.flag;
                    CacheData.getInstance(appContext).saveInitData(new Gson().toJson(initModuleInfo));
                    break;
                }
            }
            // The list is rebuilt from the saved cache after 500 ms, on the handler created with
            // the fragment, and only when the cached config was usable.
            handler.postDelayed(new CacheSavedRunnable(this), 500);
        }
    }


    class ExploreAdapter extends BaseListAdapter {

        int edgePadding;

        public ExploreAdapter(Context context, List<ExplorerItemModule> datas, ItemCallback<ExplorerItemModule> itemWork) {
            super(context, datas, itemWork);
            // A 15 dp left inset for the row divider, converted to pixels once per adapter.
            edgePadding = RequestSigner.dip2px(mContext, 15f);
        }

        @Override
        public void convert(int position, ViewHolder viewHolder, Object item) {
            bindModule(position, viewHolder, (ExplorerItemModule) item);
        }

        public void bindModule(int position, ViewHolder viewHolder, ExplorerItemModule item) {
            // Only the entry layout is bound; spacer rows are shown as inflated, with no data.
            switch (viewHolder.layoutId) {
                case R.layout.cf:
                    ExplorerItemModule temp = item;
                    viewHolder.setText(R.id.jp, temp.text);
                    viewHolder.setText(R.id.x7, temp.desc);
                    // A positive num shows the count badge and hides the dot with INVISIBLE, which
                    // keeps its space. Without a count, the dot shows only while flag exceeds
                    // clickFlag.
                    if (temp.num > 0) {
                        viewHolder.setText(R.id.a0j, String.valueOf(temp.num));
                        viewHolder.setVisibility(R.id.a0j, View.VISIBLE);
                        viewHolder.setVisibility(R.id.a0l, View.INVISIBLE);
                        Logger.debug("ExplorerFragment item redpoint show-num->" + position + ", num: " + temp.num);
                    } else if (temp.flag > temp.clickFlag) {
                        viewHolder.setVisibility(R.id.a0j, View.GONE);
                        viewHolder.setVisibility(R.id.a0l, View.VISIBLE);
                        Logger.info("ExplorerFragment item redpoint not show-->" + position);
                    } else {
                        viewHolder.setVisibility(R.id.a0j, View.GONE);
                        viewHolder.setVisibility(R.id.a0l, View.INVISIBLE);
                    }
                    // isNeedShowLine comes from onExploreResult's group loop, or is set directly
                    // on the built-in entries.
                    if (temp.isNeedShowLine) {
                        viewHolder.setVisibility(R.id.hh, View.VISIBLE);
                        View lineView = viewHolder.getView(R.id.hh);
                        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) lineView.getLayoutParams();
                        // The very last row's divider spans the full width; every other divider is
                        // inset by edgePadding.
                        params.leftMargin = position == getCount() - 1 ? 0 : edgePadding;
                        lineView.setLayoutParams(params);
                    } else {
                        viewHolder.setVisibility(R.id.hh, View.GONE);
                    }
                    // Glide loads asynchronously and shows the placeholder until the icon arrives.
                    Glide.with(appContext).load(temp.icon).placeholder(R.drawable.zp).into((ImageView) viewHolder.getView(R.id.a0h));
                    // The small corner icon uses the day or night URL according to nightMode, and
                    // is hidden when that URL is empty.
                    if (!nightMode) {
                        if (!TextUtils.isEmpty(temp.smallIconUrlDay)) {
                            viewHolder.setVisibility(R.id.a0i, View.VISIBLE);
                            Glide.with(appContext).asBitmap().load(temp.smallIconUrlDay).
                                    into((ImageView) viewHolder.getView(R.id.a0i));
                        } else {
                            viewHolder.setVisibility(R.id.a0i, View.GONE);
                        }
                    } else {
                        if (!TextUtils.isEmpty(temp.smallIconUrlNight)) {
                            viewHolder.setVisibility(R.id.a0i, View.VISIBLE);
                            Glide.with(appContext).asBitmap().load(temp.smallIconUrlNight).
                                    into((ImageView) viewHolder.getView(R.id.a0i));

                        } else {
                            viewHolder.setVisibility(R.id.a0i, View.GONE);
                        }
                    }
                    return;
            }
        }
    }

    /**
     * Row layouts of the list: entries (type 0) and the spacer rows between groups (type 1).
     * Clicks go through the list's OnItemClickListener (onItemClick).
     */
    static class ExploreItemCallback implements ItemCallback<ExplorerItemModule> {
        private final ExploreFragment fragment;

        ExploreItemCallback(ExploreFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(ExplorerItemModule item, View view) {
            // rows are clicked through the list itself (ExploreFragment.onItemClick)
        }

        @Override
        public int getViewTypeCount() {
            // Must cover both values that getItemViewType returns, 0 and 1, or the list cannot
            // recycle rows by type.
            return 2;
        }

        @Override
        public int getItemViewType(int position, ExplorerItemModule item) {
            // Any type other than 1 is treated as an entry row.
            return item.type == 1 ? 1 : 0;
        }

        @Override
        public int getLayoutId(int position, ExplorerItemModule item) {
            return item.type == 1 ? R.layout.item_explore_space : R.layout.cf;
        }
    }

    /**
     * The bind-phone dialog's confirm button: opens the bind-phone screen (route 16777230).
     */
    static class BindPhoneConfirmListener implements DialogHelper.DialogClickListener {
        private final ExploreFragment fragment;

        BindPhoneConfirmListener(ExploreFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View view, AlertDialog dialog) {
            // The dialog is closed before the route is looked up, so it goes away even if no
            // screen opens.
            if (fragment.bindPhoneDialog != null) {
                fragment.bindPhoneDialog.dismiss();
            }
            // The route lookup may yield null, and the activity may already be gone; both cases
            // open nothing.
            Class cls = (Class) org.ellalix.router.Router.getInstance().getRoute(16777230);
            if (cls != null && fragment.getActivity() != null) {
                fragment.startActivity(new Intent(fragment.getActivity(), cls));
            }
        }
    }

    /**
     * The bind-phone dialog's "残忍拒绝" button: closes the dialog.
     */
    static class BindPhoneRefuseListener implements DialogHelper.DialogClickListener {
        private final ExploreFragment fragment;

        BindPhoneRefuseListener(ExploreFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View view, AlertDialog dialog) {
            if (fragment.bindPhoneDialog != null) {
                fragment.bindPhoneDialog.dismiss();
            }
        }
    }

    /**
     * Runs after onEvent(ModuleCacheEvent) saved the cleared "djcl" red dot: shows the saved list
     * again, so the rows drop that dot.
     */
    static class CacheSavedRunnable implements Runnable {
        private final ExploreFragment fragment;

        CacheSavedRunnable(ExploreFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            // The fragment may have been detached during the 500 ms delay, and then it has no
            // activity to rebuild rows for.
            if (fragment.isAdded()) {
                String json = CacheData.getInstance(fragment.appContext).getInitData();
                // Goes through the normal merge path, so the cleared dot is taken from the freshly
                // saved JSON and a missing cache changes nothing.
                fragment.onExploreResult(new Gson().fromJson(json, InitModuleInfo.class));
            }
        }
    }

    /**
     * Orders rows by ascending group only. Spacers at x.5 fall between whole groups, and equal
     * groups tie so that the stable sort keeps their existing order.
     */
    class ModuleGroupComparator implements Comparator {

        @Override
        public int compare(Object lhs, Object rhs) {
            return compareGroup((ExplorerItemModule) lhs, (ExplorerItemModule) rhs);
        }

        public int compareGroup(ExplorerItemModule module1, ExplorerItemModule module2) {
            if (module1.group < module2.group) {
                return -1;
            } else if (module1.group > module2.group) {
                return 1;
            } else {
                return 0;
            }
        }
    }
}
