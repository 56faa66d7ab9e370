/*
 * Binds a fragment to the views of its inflated layout and sends taps on a fixed set of those
 * views to a single handler, then undoes both. The constructor looks up each view by id in
 * `source` and stores typed references in the fragment's fields. For every tappable view it also
 * keeps its own reference and attaches a debouncing listener that forwards to
 * `target.onClickCallable`. `unbind` reverses this exactly once: it clears the fragment's fields,
 * detaches every listener and drops the stored views, and a second call throws.
 */
package org.veltarel.finance.active.me;

import android.support.constraint.Group;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.ellalix.widget.RedPointView;
import org.veltarel.finance.R;
import org.veltarel.finance.view.AutoMaxTextView;
import org.veltarel.finance.view.GradationScrollView;
import org.veltarel.resource.GKDFormLayout;

/**
 * Holds the fragment between construction and `unbind`; apart from that it only keeps the views
 * that carry listeners, so `unbind` can detach them later.
 */
public class NewMineFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from the constructor until `unbind` runs; `unbind` uses null to recognise that the
     * bindings were already cleared.
     */
    private NewMineFragment target;

    /**
     * These 24 fields hold each view given a click listener, in the order the constructor attaches
     * them. The 18 views bound with only a method, from `cl_shipan_account` onward, have no field
     * on the fragment, so these fields are the only references `unbind` has to them.
     */
    private View viewMineAvatar;
    private View viewNickLayout;
    private View viewYuanbao;
    private View viewMineErweima;
    private View viewMySubscription;
    private View viewOpenAccount;
    private View viewShipanAccount;
    private View viewJiaoyibao;
    private View viewBank;
    private View viewClYuanbao;
    private View viewSpeedyRemind;
    private View viewSpeedyJizhang;
    private View viewSpeedyEtf;
    private View viewSpeedyDiyan;
    private View viewSpeedyJinjia;
    private View viewSpeedyHuansuan;
    private View viewSpeedyJisuanqi;
    private View viewItemFabu;
    private View viewItemFans;
    private View viewItemFocus;
    private View viewMineRegister;
    private View viewMineLogin;
    private View viewItemCollect;
    private View viewRl2;

    /**
     * `source` must be the inflated root that contains every id used below. Lookups run top to
     * bottom, and a failed lookup throws, so fields assigned before the failure stay set on the
     * fragment while later ones stay unset.
     */
    public NewMineFragment_ViewBinding(final NewMineFragment target, View source) {
        this.target = target;

        // `findRequiredViewAsType` looks the view up and casts it in one call; a missing id or
        // wrong class throws with the quoted description in the message.
        target.tvAlreadyFreeze = Utils.findRequiredViewAsType(source, R.id.tv_already_freeze, "field 'tvAlreadyFreeze'", TextView.class);
        // A single local is reused for every view that gets both a field and a listener, so the
        // same instance can be cast into the fragment field and also kept here.
        View view;
        // The description names both the field and the handler, so a missing `iv_mine_avatar`
        // reports both bindings that depend on it.
        view = Utils.findRequiredView(source, R.id.iv_mine_avatar, "field 'ivMineAvatar' and method 'onClickCallable'");
        // `castView` checks the already-found view against `ImageView`, so the fragment field and
        // the stored listener view are the same object.
        target.ivMineAvatar = Utils.castView(view, R.id.iv_mine_avatar, "field 'ivMineAvatar'", ImageView.class);
        viewMineAvatar = view;
        // Each listener captures the final `target` and passes the tapped view through unchanged.
        // Because all 24 views call the same method, `onClickCallable` has to tell them apart from
        // `v` itself, such as its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickCallable(v);
            }
        });
        target.ivMineVip = Utils.findRequiredViewAsType(source, R.id.iv_mine_vip, "field 'ivMineVip'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.ll_nick_layout, "field 'llNickLayout' and method 'onClickCallable'");
        target.llNickLayout = Utils.castView(view, R.id.ll_nick_layout, "field 'llNickLayout'", LinearLayout.class);
        viewNickLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickCallable(v);
            }
        });
        target.tvMineNick = Utils.findRequiredViewAsType(source, R.id.tv_mine_nick, "field 'tvMineNick'", AutoMaxTextView.class);
        // Bound as `TextView`; the layout element with this id must be a `TextView` or a subclass,
        // or the cast throws.
        target.ivMineNickNext = Utils.findRequiredViewAsType(source, R.id.iv_mine_nick_next, "field 'ivMineNickNext'", TextView.class);
        target.ivYuanbao = Utils.findRequiredViewAsType(source, R.id.iv_yuanbao, "field 'ivYuanbao'", TextView.class);
        target.tvYuanbaoNum = Utils.findRequiredViewAsType(source, R.id.tv_yuanbao_num, "field 'tvYuanbaoNum'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_yuanbao, "field 'llYuanbao' and method 'onClickCallable'");
        target.llYuanbao = Utils.castView(view, R.id.ll_yuanbao, "field 'llYuanbao'", LinearLayout.class);
        viewYuanbao = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickCallable(v);
            }
        });
        target.ivYuanbaoNewPoint = Utils.findRequiredViewAsType(source, R.id.iv_yuanbao_red_point, "field 'ivYuanbaoNewPoint'", RedPointView.class);
        target.ivShipanNewPoint = Utils.findRequiredViewAsType(source, R.id.iv_shipan_red_point, "field 'ivShipanNewPoint'", RedPointView.class);
        target.redPointFans = Utils.findRequiredViewAsType(source, R.id.red_point_fans, "field 'redPointFans'", RedPointView.class);
        view = Utils.findRequiredView(source, R.id.iv_mine_erweima, "field 'ivMineErweima' and method 'onClickCallable'");
        target.ivMineErweima = Utils.castView(view, R.id.iv_mine_erweima, "field 'ivMineErweima'", ImageView.class);
        viewMineErweima = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickCallable(v);
            }
        });
        // `Group` is the constraint-layout helper, so this id must belong to a `Group` element
        // rather than an ordinary view.
        target.groupLoginRegister = Utils.findRequiredViewAsType(source, R.id.group_login_register, "field 'groupLoginRegister'", Group.class);
        target.registerLoginLayout = Utils.findRequiredViewAsType(source, R.id.register_login_layout, "field 'registerLoginLayout'", LinearLayout.class);
        target.ivJiaoyibaoNewPoint = Utils.findRequiredViewAsType(source, R.id.iv_jiaoyibao_red_point, "field 'ivJiaoyibaoNewPoint'", RedPointView.class);
        target.tvMineFabu = Utils.findRequiredViewAsType(source, R.id.tv_mine_fabu, "field 'tvMineFabu'", TextView.class);
        target.tvMineFans = Utils.findRequiredViewAsType(source, R.id.tv_mine_fans, "field 'tvMineFans'", TextView.class);
        target.tvMineFocus = Utils.findRequiredViewAsType(source, R.id.tv_mine_focus, "field 'tvMineFocus'", TextView.class);
        target.ivMineYbArrow = Utils.findRequiredViewAsType(source, R.id.iv_mine_yb_arrow, "field 'ivMineYbArrow'", TextView.class);
        // The field is typed as the custom `GradationScrollView`, so a plain scroll view under
        // `psl_mine` would fail the cast here.
        target.gScrollView = Utils.findRequiredViewAsType(source, R.id.psl_mine, "field 'gScrollView'", GradationScrollView.class);
        target.mRvMySubscription = Utils.findRequiredViewAsType(source, R.id.rv_my_subscription, "field 'mRvMySubscription'", RecyclerView.class);
        // The id `rl_my_subscription` and the field `mTvSubscription` differ, so a search by
        // either name alone misses the other. The cast below requires a `GKDFormLayout`.
        view = Utils.findRequiredView(source, R.id.rl_my_subscription, "field 'mTvSubscription' and method 'onClickCallable'");
        target.mTvSubscription = Utils.castView(view, R.id.rl_my_subscription, "field 'mTvSubscription'", GKDFormLayout.class);
        viewMySubscription = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickCallable(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_open_account, "field 'mRlOpenAccount' and method 'onClickCallable'");
        target.mRlOpenAccount = Utils.castView(view, R.id.rl_open_account, "field 'mRlOpenAccount'", RelativeLayout.class);
        viewOpenAccount = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickCallable(v);
            }
        });
        target.tvOpenAccount = Utils.findRequiredViewAsType(source, R.id.tv_open_account, "field 'tvOpenAccount'", TextView.class);
        target.mTvOpenDesc = Utils.findRequiredViewAsType(source, R.id.tv_open_account_desc, "field 'mTvOpenDesc'", TextView.class);
        // Last field-only binding; after this point the fragment gets no more fields, only click
        // handling.
        target.tv_collectNum = Utils.findRequiredViewAsType(source, R.id.tv_mine_collect, "field 'tv_collectNum'", TextView.class);
        // From here on, the description names only the method. The view is found so a listener can
        // be attached, but nothing is written to the fragment.
        view = Utils.findRequiredView(source, R.id.cl_shipan_account, "method 'onClickCallable'");
        viewShipanAccount = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickCallable(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.cl_jiaoyibao, "method 'onClickCallable'");
        viewJiaoyibao = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickCallable(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.cl_bank, "method 'onClickCallable'");
        viewBank = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickCallable(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.cl_yuanbao, "method 'onClickCallable'");
        viewClYuanbao = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickCallable(v);
            }
        });
        // The seven `cl_mine_speedy_*` entries follow the same pattern, each with its own field
        // here so `unbind` can detach it separately.
        view = Utils.findRequiredView(source, R.id.cl_mine_speedy_remind, "method 'onClickCallable'");
        viewSpeedyRemind = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickCallable(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.cl_mine_speedy_jizhang, "method 'onClickCallable'");
        viewSpeedyJizhang = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickCallable(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.cl_mine_speedy_etf, "method 'onClickCallable'");
        viewSpeedyEtf = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickCallable(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.cl_mine_speedy_diyan, "method 'onClickCallable'");
        viewSpeedyDiyan = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickCallable(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.cl_mine_speedy_jinjia, "method 'onClickCallable'");
        viewSpeedyJinjia = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickCallable(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.cl_mine_speedy_huansuan, "method 'onClickCallable'");
        viewSpeedyHuansuan = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickCallable(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.cl_mine_speedy_jisuanqi, "method 'onClickCallable'");
        viewSpeedyJisuanqi = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickCallable(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_item_fabu, "method 'onClickCallable'");
        viewItemFabu = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickCallable(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_item_fans, "method 'onClickCallable'");
        viewItemFans = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickCallable(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_item_focus, "method 'onClickCallable'");
        viewItemFocus = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickCallable(v);
            }
        });
        // Register and login taps go through the same handler as every other entry, so their
        // behaviour depends entirely on how `onClickCallable` branches.
        view = Utils.findRequiredView(source, R.id.tv_mine_register, "method 'onClickCallable'");
        viewMineRegister = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickCallable(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_mine_login, "method 'onClickCallable'");
        viewMineLogin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickCallable(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_item_collect, "method 'onClickCallable'");
        viewItemCollect = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickCallable(v);
            }
        });
        // The last binding; any newly bound tappable view needs a field above, a block like this
        // one, and a matching pair of lines in `unbind`.
        view = Utils.findRequiredView(source, R.id.rl2, "method 'onClickCallable'");
        viewRl2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickCallable(v);
            }
        });
    }

    /**
     * Call only once, after the constructor finished; calling it after a partial constructor
     * failure would hit a null field below.
     */
    @Override
    public void unbind() {
        // Copies the fragment to a local so the field can be cleared first while the rest of the
        // method still reaches the fragment.
        NewMineFragment target = this.target;
        // A second `unbind` finds `target` already null and throws instead of clearing views
        // again.
        if(target == null)
            throw new IllegalStateException("Bindings already cleared.");
        // Cleared before any other work, so even if a later line throws, a repeated call still
        // sees the bindings as released.
        this.target = null;

        // Nulling the fragment's fields means the fragment no longer holds the view hierarchy, so
        // it can outlive its views without keeping them reachable. Every field assigned in the
        // constructor has a matching line here.
        target.tvAlreadyFreeze = null;
        target.ivMineAvatar = null;
        target.ivMineVip = null;
        target.llNickLayout = null;
        target.tvMineNick = null;
        target.ivMineNickNext = null;
        target.ivYuanbao = null;
        target.tvYuanbaoNum = null;
        target.llYuanbao = null;
        target.ivYuanbaoNewPoint = null;
        target.ivShipanNewPoint = null;
        target.redPointFans = null;
        target.ivMineErweima = null;
        target.groupLoginRegister = null;
        target.registerLoginLayout = null;
        target.ivJiaoyibaoNewPoint = null;
        target.tvMineFabu = null;
        target.tvMineFans = null;
        target.tvMineFocus = null;
        target.ivMineYbArrow = null;
        target.gScrollView = null;
        target.mRvMySubscription = null;
        target.mTvSubscription = null;
        target.mRlOpenAccount = null;
        target.tvOpenAccount = null;
        target.mTvOpenDesc = null;
        target.tv_collectNum = null;

        // The listener is removed before the reference is dropped because each listener holds
        // `target`. Left in place, the view would still reach the fragment through it and could
        // invoke `onClickCallable` after unbinding.
        viewMineAvatar.setOnClickListener(null);
        viewMineAvatar = null;
        viewNickLayout.setOnClickListener(null);
        viewNickLayout = null;
        viewYuanbao.setOnClickListener(null);
        viewYuanbao = null;
        viewMineErweima.setOnClickListener(null);
        viewMineErweima = null;
        viewMySubscription.setOnClickListener(null);
        viewMySubscription = null;
        viewOpenAccount.setOnClickListener(null);
        viewOpenAccount = null;
        // The click-only views are released here the same way, through the only references to them
        // this binding kept.
        viewShipanAccount.setOnClickListener(null);
        viewShipanAccount = null;
        viewJiaoyibao.setOnClickListener(null);
        viewJiaoyibao = null;
        viewBank.setOnClickListener(null);
        viewBank = null;
        viewClYuanbao.setOnClickListener(null);
        viewClYuanbao = null;
        viewSpeedyRemind.setOnClickListener(null);
        viewSpeedyRemind = null;
        viewSpeedyJizhang.setOnClickListener(null);
        viewSpeedyJizhang = null;
        viewSpeedyEtf.setOnClickListener(null);
        viewSpeedyEtf = null;
        viewSpeedyDiyan.setOnClickListener(null);
        viewSpeedyDiyan = null;
        viewSpeedyJinjia.setOnClickListener(null);
        viewSpeedyJinjia = null;
        viewSpeedyHuansuan.setOnClickListener(null);
        viewSpeedyHuansuan = null;
        viewSpeedyJisuanqi.setOnClickListener(null);
        viewSpeedyJisuanqi = null;
        viewItemFabu.setOnClickListener(null);
        viewItemFabu = null;
        viewItemFans.setOnClickListener(null);
        viewItemFans = null;
        viewItemFocus.setOnClickListener(null);
        viewItemFocus = null;
        viewMineRegister.setOnClickListener(null);
        viewMineRegister = null;
        viewMineLogin.setOnClickListener(null);
        viewMineLogin = null;
        viewItemCollect.setOnClickListener(null);
        viewItemCollect = null;
        // Final pair; after this, neither this binding nor any listener it attached refers to the
        // fragment or its views.
        viewRl2.setOnClickListener(null);
        viewRl2 = null;
    }
}
