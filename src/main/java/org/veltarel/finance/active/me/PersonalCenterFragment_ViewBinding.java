/*
 * Wires the personal center fragment's views to its fields and click handling. The constructor
 * looks up each view by id in the source hierarchy, casts it to the field's type and stores it on
 * the target. For ten views it also installs a debounced listener that forwards every click to the
 * target's single onClick method. Those ten views are kept in private fields so unbind can detach
 * their listeners later. unbind clears every field it set, removes the listeners and drops the
 * target, so it can run only once per binding.
 */
package org.veltarel.finance.active.me;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.ellalix.widget.LoadingView;
import org.ellalix.widget.TabScrollButton;
import org.veltarel.finance.R;

public class PersonalCenterFragment_ViewBinding<T extends PersonalCenterFragment> implements Unbinder {
	/**
	 * The fragment whose fields are filled; it becomes null after unbind, and that is how a second
	 * unbind is detected.
	 */
	protected T target;

	/**
	 * Each view field holds a view that was given a click listener, kept only so unbind can remove
	 * it. Three of them (the second attention view, the second fans view and the back view) are
	 * bound for clicks alone and have no matching field on the target.
	 */
	private View viewUserHead;

	private View viewUserName;

	private View viewUserAttention;

	private View viewUserFans;

	private View viewOperate;

	private View viewShield;

	private View viewChangeNickName;

	private View viewUserAttention1;

	private View viewUserFans1;

	private View viewBack;

	public PersonalCenterFragment_ViewBinding(final T target, View source) {
		// Stored before any lookup so unbind has the reference it checks and clears.
		this.target = target;

		View view;
		// findRequiredViewAsType throws if the id is absent from source or the view has another
		// type, and the quoted text names the field in that error. A layout missing any of these
		// ids therefore fails at bind time instead of leaving a null field.
		target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_person, "field 'mViewPager'", ViewPager.class);
		target.segment_button = Utils.findRequiredViewAsType(source, R.id.segment_button, "field 'segment_button'", TabScrollButton.class);
		target.mIvUserAvatar = Utils.findRequiredViewAsType(source, R.id.iv_user_avatar, "field 'mIvUserAvatar'", ImageView.class);
		target.mIvUserAvatarBg = Utils.findRequiredViewAsType(source, R.id.iv_user_avatar_bg, "field 'mIvUserAvatarBg'", ImageView.class);
		target.mIvUserVip = Utils.findRequiredViewAsType(source, R.id.iv_user_vip, "field 'mIvUserVip'", ImageView.class);
		// Where a view needs both a field and a click handler, it is found once untyped and then
		// cast separately, so the same instance gets the listener.
		view = Utils.findRequiredView(source, R.id.rl_user_head, "field 'mRlUserHead' and method 'onClick'");
		target.mRlUserHead = Utils.castView(view, R.id.rl_user_head, "field 'mRlUserHead'", RelativeLayout.class);
		viewUserHead = view;
		// The debouncing listener drops a click that arrives while an earlier one is still being
		// handled, so a rapid double tap reaches onClick once. The clicked view is passed through,
		// so onClick must tell the ten sources apart by id.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onClick(clicked);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_user_name, "field 'mTvUserName' and method 'onClick'");
		target.mTvUserName = Utils.castView(view, R.id.tv_user_name, "field 'mTvUserName'", TextView.class);
		viewUserName = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onClick(clicked);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_user_attention, "field 'mTvUserAttention' and method 'onClick'");
		target.mTvUserAttention = Utils.castView(view, R.id.tv_user_attention, "field 'mTvUserAttention'", TextView.class);
		viewUserAttention = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onClick(clicked);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_user_fans, "field 'mTvUserFans' and method 'onClick'");
		target.mTvUserFans = Utils.castView(view, R.id.tv_user_fans, "field 'mTvUserFans'", TextView.class);
		viewUserFans = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onClick(clicked);
			}
		});
		target.mRlCamera = Utils.findRequiredViewAsType(source, R.id.rl_person_camera, "field 'mRlCamera'", RelativeLayout.class);
		target.mLlAttentionFans = Utils.findRequiredViewAsType(source, R.id.ll_attention_fans, "field 'mLlAttentionFans'", LinearLayout.class);
		target.mPbarOperation = Utils.findRequiredViewAsType(source, R.id.pbar_operation, "field 'mPbarOperation'", LoadingView.class);
		target.mTvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'mTvStatus'", TextView.class);
		view = Utils.findRequiredView(source, R.id.llyt_operate, "field 'mLlytOperate' and method 'onClick'");
		target.mLlytOperate = Utils.castView(view, R.id.llyt_operate, "field 'mLlytOperate'", LinearLayout.class);
		viewOperate = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onClick(clicked);
			}
		});
		target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
		view = Utils.findRequiredView(source, R.id.tv_shield, "field 'mTvShidel' and method 'onClick'");
		target.mTvShidel = Utils.castView(view, R.id.tv_shield, "field 'mTvShidel'", TextView.class);
		viewShield = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onClick(clicked);
			}
		});
		target.mRlPersonalHeader = Utils.findRequiredViewAsType(source, R.id.rl_personal_center_header, "field 'mRlPersonalHeader'", RelativeLayout.class);
		target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'mAppBarLayout'", AppBarLayout.class);
		target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_personal_title, "field 'mTvTitle'", TextView.class);
		target.mCollapsingToolbar = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'mCollapsingToolbar'", CollapsingToolbarLayout.class);
		target.mTvBg = Utils.findRequiredViewAsType(source, R.id.tv_personal_bg, "field 'mTvBg'", TextView.class);
		view = Utils.findRequiredView(source, R.id.iv_change_nickname, "field 'mIvChangeNickName' and method 'onClick'");
		target.mIvChangeNickName = Utils.castView(view, R.id.iv_change_nickname, "field 'mIvChangeNickName'", ImageView.class);
		viewChangeNickName = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onClick(clicked);
			}
		});
		target.mRlTitleBg = Utils.findRequiredViewAsType(source, R.id.rl_personal_title_bg, "field 'mRlTitleBg'", RelativeLayout.class);
		// Found only to attach a click handler, so the description names just the method and no
		// target field is assigned.
		view = Utils.findRequiredView(source, R.id.tv_user_attention1, "method 'onClick'");
		viewUserAttention1 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onClick(clicked);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_user_fans1, "method 'onClick'");
		viewUserFans1 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onClick(clicked);
			}
		});
		view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
		viewBack = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onClick(clicked);
			}
		});
	}

	@Override
	public void unbind() {
		// Copied to a local so the null check and the field clearing use the same reference.
		T target = this.target;
		// A repeated unbind throws here rather than failing later on the already-null view fields.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		// Nulling the target's view fields lets the view hierarchy be released even if the
		// fragment object outlives it.
		target.mViewPager = null;
		target.segment_button = null;
		target.mIvUserAvatar = null;
		target.mIvUserAvatarBg = null;
		target.mIvUserVip = null;
		target.mRlUserHead = null;
		target.mTvUserName = null;
		target.mTvUserAttention = null;
		target.mTvUserFans = null;
		target.mRlCamera = null;
		target.mLlAttentionFans = null;
		target.mPbarOperation = null;
		target.mTvStatus = null;
		target.mLlytOperate = null;
		target.mToolbar = null;
		target.mTvShidel = null;
		target.mRlPersonalHeader = null;
		target.mAppBarLayout = null;
		target.mTvTitle = null;
		target.mCollapsingToolbar = null;
		target.mTvBg = null;
		target.mIvChangeNickName = null;
		target.mRlTitleBg = null;

		// The anonymous listeners capture target, so each must be removed from its view or the
		// views keep holding the fragment.
		viewUserHead.setOnClickListener(null);
		viewUserHead = null;
		viewUserName.setOnClickListener(null);
		viewUserName = null;
		viewUserAttention.setOnClickListener(null);
		viewUserAttention = null;
		viewUserFans.setOnClickListener(null);
		viewUserFans = null;
		viewOperate.setOnClickListener(null);
		viewOperate = null;
		viewShield.setOnClickListener(null);
		viewShield = null;
		viewChangeNickName.setOnClickListener(null);
		viewChangeNickName = null;
		viewUserAttention1.setOnClickListener(null);
		viewUserAttention1 = null;
		viewUserFans1.setOnClickListener(null);
		viewUserFans1 = null;
		viewBack.setOnClickListener(null);
		viewBack = null;
		// Cleared last, because it is the marker the check at the top of unbind reads.
		this.target = null;
	}
}
