package org.veltarel.finance.trade.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import com.welnolin.finance.mvp.BaseFragment;
import com.veltarel.account.AccountHelper;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import java.util.ArrayList;
import java.util.List;
import org.ellalix.log.Logger;
import org.ellalix.share.ShareUmengView;
import org.ellalix.utils.SdkVersionUtil;
import org.ellalix.utils.AppUtils;
import org.ellalix.widget.DialogHelper;
import org.veltarel.finance.active.explore.tradecircle.CircleLoginHelper;
import org.veltarel.finance.bean.TradeMoreItemBean;
import org.veltarel.finance.common.BaseWebView;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.trade.modules.TradeCircleImageModel;
import org.veltarel.finance.trade.modules.TradeCircleModule;
import org.veltarel.finance.trade.presenters.TradeCircleItemPresenter;
import org.veltarel.finance.trade.views.TradeCircleDetailView;
import org.veltarel.finance.trade.widget.CommentReportPopup;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.finance.view.TradeCircleMoreRecycleView;
import org.veltarel.finance.widget.CircleDetailLikeLayout;
import org.veltarel.module_advertisement.AdItem;
import org.veltarel.module_advertisement.AdLoader;
import org.veltarel.module_advertisement.ContentDetailADView;

public class TradeCircleDetailFragment extends BaseFragment implements View.OnClickListener, TradeCircleDetailView {
    ImageView mHeaderImageV;
    @BindView(org.veltarel.finance.R.id.tv_circle_detail_title)
    TextView tvTiltle;
    View divider;
    TradeCircleMoreRecycleView moreRecycleView;
    private int defaultCode = 99;
    private TradeCircleModule circleModule = null;
    private CircleUiHandler handler = null;
    private boolean blockPending;
    private AlertDialog progressDialog;
    private AlertDialog dialog;
    private AlertDialog deleteDialog;
    private AlertDialog blockDialog2;
    private boolean isRefreshing;
    private AlertDialog confirmDialog;
    private List<TradeMoreItemBean> moreItems;
    private CommentReportPopup reportPopup;
    private Activity activity;
    private CircleLoginHelper circleAuthChecker;

    private ShareUmengView shareView;
    private CircleDetailLikeLayout likeLayout;
    private BaseWebView webView;

    ContentDetailADView adView;
    View adDivider;
    private AdLoader adLoader;
    private ForegroundColorSpan secondarySpan;

    /**
     * 分享帖子，isMore为true时同时设置更多操作的点击处理
     */
    private void share(SHARE_MEDIA umeng_flag, boolean isMore) {
        if (circleModule != null) {
            String time = RequestSigner.formatTime(Long.valueOf(circleModule.time), "yyyy-MM-dd HH:mm");
            String image = "";
            if (circleModule.message_type == 8 && circleModule.article != null) {
                image = circleModule.article.image;
            } else {
                ArrayList<TradeCircleImageModel> images = circleModule.images;
                if (images != null && images.size() != 0) {
                    image = images.get(0).image_small;
                }
            }
            String url = "https://share.app.example/g" + circleModule.id + ".html";
            shareView.setShowMore(isMore);
            if (isMore) {

                moreRecycleView.setItems(moreItems);
                moreRecycleView.getAdapter().setOnItemClickListener(new TradeCircleMoreRecycleView.OnItemClickListener() {

                    @Override
                    public void onItemClick(int position) {
                        switch (position) {
                            case 0:
                                String content = circleModule.content;
                                if (SdkVersionUtil.isHoneycombOrAbove()) {
                                    ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                                    cmb.setPrimaryClip(ClipData.newPlainText("label", content));
                                } else {
                                    android.text.ClipboardManager cmb = (android.text.ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                                    cmb.setText(content);
                                }
                                AppUtils.showToast(activity, "你选择的内容已经复制到剪贴板");
                                break;
                            case 1:    // 关注
                                if (circleAuthChecker.checkLogin()) {
                                    if (circleModule.doFocusing) {
                                        AppUtils.showToast(activity, "正在关注,请不要重复操作");
                                        return;
                                    }
                                    if (confirmDialog == null) {
                                        confirmDialog = DialogHelper.getInstance(activity).createProgressDialog("正在操作...");
                                        confirmDialog.setCanceledOnTouchOutside(false);
                                    } else if (!confirmDialog.isShowing()) {
                                        confirmDialog.show();
                                    }
                                    circleModule.doFocusing = true;
                                    ((TradeCircleItemPresenter) presenter).focus(circleModule.uid, circleModule.focus_status, getActivity());
                                }
                                break;
                            case 2:    // 取消关注
                                if (circleAuthChecker.checkLogin()) {
                                    if (circleModule.doFocusing) {
                                        AppUtils.showToast(activity, "正在取消关注,请不要重复操作");
                                        return;
                                    }
                                    if (confirmDialog == null) {
                                        confirmDialog = DialogHelper.getInstance(activity).createProgressDialog("正在操作...");
                                        confirmDialog.setCanceledOnTouchOutside(false);
                                    } else if (!confirmDialog.isShowing()) {
                                        confirmDialog.show();
                                    }
                                    circleModule.doFocusing = true;
                                    ((TradeCircleItemPresenter) presenter).unfocus(circleModule.uid, circleModule.focus_status);
                                }
                                break;
                            case 3:
                                if (circleAuthChecker.checkLogin()) {
                                    showModerationPopup(tvTiltle, circleModule, 2);
                                }
                                break;
                            case 4:
                                if (circleAuthChecker.checkLogin()) {
                                    showModerationPopup(tvTiltle, circleModule, 4);
                                }
                                break;
                            case 5:
                                if (circleAuthChecker.checkLogin()) {
                                    showModerationPopup(tvTiltle, circleModule, 3);
                                }
                                break;
                            case 7:
                                if (circleAuthChecker.checkLogin()) {
                                    if (reportPopup == null) {
                                        reportPopup = new CommentReportPopup(activity);
                                    }
                                    reportPopup.show(tvTiltle, circleModule);
                                }
                                break;
                            case 8:
                                if (circleAuthChecker.checkLogin()) {
                                    if (deleteDialog == null) {

                                        deleteDialog = DialogHelper.getInstance(activity)
                                                .createTitledDialog("提示", "帖子删除后将无法恢复，是否确认删除？", "确认删除", "取消", new DialogHelper.DialogClickListener() {
                                                    @Override
                                                    public void onClick(View view, AlertDialog alertDialog) {
                                                        if (deleteDialog.isShowing()) {
                                                            deleteDialog.dismiss();
                                                        }
                                                        // 判断是否为悬赏中的帖子
                                                        if (circleModule.message_type == 7 && circleModule.reward_info != null && !circleModule.reward_info.rewardEnd) {
                                                            AppUtils.showToast(activity.getApplicationContext(), "悬赏中的帖子无法删除");
                                                        } else {
                                                            progressDialog = DialogHelper.getInstance(activity).createProgressDialog("正在删除");
                                                            if (!progressDialog.isShowing()) {
                                                                progressDialog.show();
                                                            }
                                                            ((TradeCircleItemPresenter) presenter).deletePost(circleModule.id);
                                                        }
                                                    }
                                                }, new DialogHelper.DialogClickListener() {
                                                    @Override
                                                    public void onClick(View view, AlertDialog alertDialog) {
                                                        deleteDialog.dismiss();
                                                    }
                                                });
                                    }

                                    if (!deleteDialog.isShowing()) {
                                        deleteDialog.show();
                                    }
                                }
                                break;

                            case 9:
                                if (blockPending) {
                                    if (circleAuthChecker.checkLogin()) {
                                        if (Preferences.getInstance(activity).isShowBlockTip()) {
                                            Preferences.getInstance(activity).setShowBlockTip(false);
                                            blockDialog2 = DialogHelper.getInstance(activity).createDialog("加入屏蔽后对方的帖子将不会出现在列表中,请确认是否屏蔽Ta?",
                                                    "确认屏蔽", "取消", new DialogHelper.DialogClickListener() {
                                                        @Override
                                                        public void onClick(View view, AlertDialog alertDialog) {

                                                            if (blockDialog2 != null && blockDialog2.isShowing()) {
                                                                blockDialog2.dismiss();
                                                            }
                                                            blockPending = false;
                                                            ((TradeCircleItemPresenter) presenter).blockUser(circleModule.uid, false);

                                                        }
                                                    }, null);
                                        } else {
                                            blockPending = false;
                                            ((TradeCircleItemPresenter) presenter).blockUser(circleModule.uid, false);
                                        }
                                    }
                                } else {
                                    AppUtils.showToast(activity, "正在屏蔽请稍后...");
                                }
                                break;
                            case 10:
                                if (blockPending) {
                                    if (circleAuthChecker.checkLogin()) {
                                        if (Preferences.getInstance(activity).isShowUnblockTip()) {
                                            Preferences.getInstance(activity).setShowUnblockTip(false);
                                            blockDialog2 = DialogHelper.getInstance(activity).createDialog("取消屏蔽后，此人的消息会正常显示在列表中，请确认是否取消屏蔽Ta？",
                                                    "取消屏蔽", "取消", new DialogHelper.DialogClickListener() {
                                                        @Override
                                                        public void onClick(View view, AlertDialog alertDialog) {
                                                            blockPending = false;
                                                            if (blockDialog2 != null && blockDialog2.isShowing()) {
                                                                blockDialog2.dismiss();
                                                            }
                                                            ((TradeCircleItemPresenter) presenter).unblockUser(circleModule.uid, false);

                                                        }
                                                    }, null);
                                        } else {

                                            blockPending = false;
                                            ((TradeCircleItemPresenter) presenter).unblockUser(circleModule.uid, false);
                                        }
                                    }
                                } else {
                                    AppUtils.showToast(activity, "正在取消屏蔽请稍后...");
                                }
                                break;

                            case 12:
                                if (circleAuthChecker.checkLogin()) {
                                    ((TradeCircleItemPresenter) presenter).setPostState(circleModule.id, "1");
                                }
                                break;
                            case 13:
                                if (circleAuthChecker.checkLogin()) {
                                    ((TradeCircleItemPresenter) presenter).setPostState(circleModule.id, "0");
                                }
                                break;

                        }

                    }

                });
            }
            String title = "来自" + circleModule.nick + "的帖子";
            String content = circleModule.content;
            if (circleModule.getMessageType() == 7 && circleModule.reward_info != null) {
                String sb = "【悬赏" +
                        circleModule.reward_info.goldNum +
                        "元宝】" + " ";
                content = sb + content;
            } else if (circleModule.getMessageType() == 2) {
                content = "【投票】 " + content;
            }
            shareView.share(title, content, url, time, image, umeng_flag, circleModule.id, null);
        }
    }

    public void loadContent(BaseWebView webView, String content) {
        StringBuilder sb = buildStyleHtml();
        if (content != null) {
            // 转换内容的正则表达式
            content = content.replaceAll("<img", "<img onClick='window.addimglistner.openImage(this.src)' ").replace("\n", "<br/>");
            sb.append(content);

            webView.setDrawingCacheEnabled(true);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDefaultTextEncodingName("UTF-8");

            // 适应宽度
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setUseWideViewPort(true);
            // 显示缩放控件
            webView.getSettings().setBuiltInZoomControls(true);

            WebViewClient client = new CircleWebViewClient();
            webView.setWebViewClient(client);

            webView.setSupportChangeFontSize(true);

            webView.addJavascriptInterface(new CircleJsInterface(getActivity()), "addimglistner");

            Logger.d("debug--->content:\t", sb.toString());

            webView.loadDataWithBaseURL(null, sb.toString(), "text/html", "utf-8", null);

            // 延迟300毫秒后刷新webview的显示
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        if (TradeCircleDetailFragment.this.webView != null) {
                            TradeCircleDetailFragment.this.webView.setVisibility(View.GONE);
                            TradeCircleDetailFragment.this.webView.setVisibility(View.VISIBLE);
                            TradeCircleDetailFragment.this.webView.resumeTimers();
                        }
                    }
                }
            }, 300);
        }
    }


    private StringBuilder buildStyleHtml() {
        StringBuilder sb = new StringBuilder();
        sb.append("<custom_list_head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0, user-scalable=no\" /></custom_list_head>");
        // css样式设置
        if (cn.feng.skin.manager.loader.SkinManager.getInstance().isExternalSkin()) {
            // 夜间模式
            sb.append("<style type='text/css'> p{ text-indent:0em } .show_img{text-indent:0em}" +
                    ".timeStyle{color:#9BA9B8;font-size:12px;}img{ border:0;margin:0;max-width:100%;width:100%;text-align:center;" +
                    "    vertical-align:middleoverflow:hidden;}body{padding:10px 5px 10px 10px; font-family:'微软雅黑';font-style: normal; line-height: 1.4 ;color:#f9fdff;}" +
                    "tap{background-color: #ff9d34; color:#ffffff; width: 200px; border:#ff9d34 solid 5px;}a:link {text-decoration:none;color:#004fef;}\n" +
                    "a:hover {text-decoration:none;color:red;}\n" +
                    "a:active {text-decoration:none;color:red;}\n" +
                    "a:visited {text-decoration:none;color:gray;}</style>");
        } else {
            // 白天
            sb.append("<style type='text/css'> p{ text-indent:0em } .show_img{text-indent:0em}" +
                    ".timeStyle{color:#7c838a;font-size:12px;}img{ border:0;margin:0;max-width:100%;width:100%;text-align:center;" +
                    "    vertical-align:middleoverflow:hidden;}body{padding:8px 5px 8px 8px; font-family:'微软雅黑';font-style: normal; line-height: 1.4 ;color:#384e68;}" +
                    "tap{background-color: #ff9d34; color:#384e68; width: 200px; border:#ff9d34 solid 5px;}a:link {text-decoration:none;color:#004fef;}\n" +
                    "a:hover {text-decoration:none;color:red;}\n" +
                    "a:active {text-decoration:none;color:red;}\n" +
                    "a:visited {text-decoration:none;color:gray;}</style>");
        }
        return sb;
    }

    /**
     * 检查用户登录状态
     */
    private boolean checkLogin() {
        String accessToken = UserData.getInstance(getActivity().getApplicationContext()).getUserBean().accessToken;
        if (TextUtils.isEmpty(accessToken)) {
            AccountHelper.startLogin(getActivity(), "", -1);
            return false;
        }
        return true;
    }

    public void addYuanbaoIcon(TextView tv) {
        Drawable drawable = getResources().getDrawable(org.veltarel.finance.R.drawable.ic_tr_yuanbao);
        drawable.setBounds(0, 0, AppUtils.dip2px(getContext(), 11f), AppUtils.dip2px(getContext(), 8f));
        tv.setCompoundDrawables(drawable, null, null, null);
    }

    private void loadAd() {
        if (adLoader == null) {
            // 增加广告
            adLoader = new AdLoader(getActivity(), new AdLoader.AdLoadListener() {
                @Override
                public void onAdLoaded(AdItem adItem) {
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        adView.setAd(adItem, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MobclickAgent.onEvent(getActivity().getApplicationContext(), "Y_CONTENT_AD_CLOSE");
                                adView.setVisibility(View.GONE);
                                adDivider.setVisibility(View.GONE);
                            }
                        });

                        adView.setVisibility(View.VISIBLE);
                        adDivider.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
        adLoader.load();
    }
}
