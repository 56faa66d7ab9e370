/*
 * Renders one investment account row with its name, a currency card image, the floating profit or
 * loss with its percentage, and the reference value, then colors the row by the sign of the
 * profit. A tap opens the account home screen. A long press offers edit or delete: edit launches
 * EmptyActivity hosting the edit fragment, and delete asks for confirmation before calling
 * PortfolioApi.deleteAccount. During the delete, the owning list fragment shows progress and then
 * reloads on success or shows its stub page on error.
 */
package org.veltarel.finance.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnolin.finance.mvp.BaseView;

import org.ellalix.utils.AppUtils;
import org.ellalix.utils.NumberFormatter;
import org.ellalix.utils.NumberUtils;
import org.ellalix.widget.DialogHelper;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter.ItemViewHolder;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finance.PortfolioAccountHomeActivity;
import org.veltarel.finance.common.EmptyActivity;
import org.veltarel.finance.fragment.PorIPorEditOrCreateInvestAccountFragment;
import org.veltarel.finance.fragment.PorIPorInvestCombinationFragment;
import org.veltarel.finance.module.PortfolioAccountModule;
import org.veltarel.finance.portfolio.PortfolioApi;
import org.veltarel.finance.portfolio.R;
import org.veltarel.finance.util.EmptyActivityLauncher;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.net.common.CommonResponseListener;
import org.veltarel.netmodel.BaseModel;
import org.veltarel.netmodel.BaseObjectResponse;
import cn.feng.skin.manager.loader.SkinManager;

public class PortfolioAccountItem implements ItemRenderer<PortfolioAccountModule> {

    Context context;


    private ItemViewHolder holder;

    PorIPorInvestCombinationFragment fragment;

    Typeface regularTypeface;

    Typeface boldTypeface;

    Paint paint;

    Paint secondaryPaint;

    /**
     * The BaseView argument is cast to PorIPorInvestCombinationFragment, so any other type throws
     * ClassCastException here; deleteAccount later relies on that fragment for progress, reload
     * and the error page. Both typefaces are loaded from assets on every construction.
     */
    public PortfolioAccountItem(Context context, BaseView fragment) {
        this.context = context;
        this.fragment = (PorIPorInvestCombinationFragment) fragment;

        this.paint = new Paint();
        this.secondaryPaint = new Paint();
        this.regularTypeface = Typeface.createFromAsset(context.getAssets(),"koudai_mid_black.ttf");
        this.boldTypeface = Typeface.createFromAsset(context.getAssets(),"koudai_mid_bold.ttf");
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_invest_account;
    }

    @Override
    public void createPresenter() {

    }

    @Override
    public void onViewCreated2(View convertView) {

    }

    @Override
    public void onBind(Object holder, final PortfolioAccountModule account, final int position) {

        // The holder field is overwritten on each bind, and both listeners are set again here, so
        // they capture this bind's account and position rather than whatever the recycled row
        // showed before.
        this.holder = (ItemViewHolder) holder;
        this.holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                DialogHelper.create2(context).showCenteredMenuDialog("",
                        new String[]{"修改", "删除"},
                        true,
                        new DialogHelper.ItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l, AlertDialog alertDialog) {

                                // Menu index 0 edits the account, and any other index goes to the
                                // delete confirmation; the menu dialog is dismissed before either
                                // action starts.
                                if (i == 0) {//修改资产账户
                                    alertDialog.dismiss();
                                    Intent intent = new Intent(context, EmptyActivity.class);
                                    // Mode 1 together with the id, name and currency extras is
                                    // handed to the edit fragment, which EmptyActivityLauncher
                                    // starts by its class name.
                                    intent.putExtra("mode", 1);
                                    intent.putExtra("id", account.id);
                                    intent.putExtra("name", account.accountName);
                                    intent.putExtra("currency", account.currency);
                                    EmptyActivityLauncher.startFragmentContext(context, PorIPorEditOrCreateInvestAccountFragment.class.getName(), intent);
                                } else {//删除资产账户
                                    alertDialog.dismiss();

                                    DialogHelper.create2(context)
                                            .showTwoButtonDialog("删除提醒","该账户删除后，数据将全部清除无法恢复，确定删除吗？","确定", "取消", new DialogHelper.DialogClickListener() {
                                                @Override
                                                public void onClick(View alertView, AlertDialog alertDialog) {
                                                    // The confirm button starts the asynchronous delete
                                                    // and then closes the dialog; the result arrives
                                                    // later through the listener in deleteAccount.
                                                    deleteAccount(account.id);
                                                    alertDialog.dismiss();
                                                }
                                            }, new DialogHelper.DialogClickListener() {
                                                @Override
                                                public void onClick(View alertView, AlertDialog alertDialog) {
                                                    alertDialog.dismiss();
                                                }
                                            });

                                }


                            }
                        });
                // Returning true consumes the long press, so the row's click listener does not
                // run on release.
                return true;
            }
        });

        this.holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PortfolioAccountHomeActivity.openActivity(context,account.id, account.accountName, account.currency);
            }
        });

        TextView tvName = (TextView) this.holder.findView(R.id.tvName);

        TextView tvCurrency = (TextView) this.holder.findView(R.id.tvCurrency);

        TextView tvCNYPrice = (TextView) this.holder.findView(R.id.tvCNYPrice);

        TextView tvReferenceMarket = (TextView) this.holder.findView(R.id.tvReferenceMarket);

        TextView tvCNYPricePercent = (TextView) this.holder.findView(R.id.tvCNYPricePercent);

        ImageView ivCurrency = (ImageView) this.holder.findView(R.id.ivCurrency);


        tvName.setText(account.accountName);
        // The currency text is always hidden, so the currency appears only through the card image.
        tvCurrency.setVisibility(View.GONE);
        // A switch on a String throws NullPointerException when currency is null. Codes 1, 2 and 3
        // each pick their own card drawable.
        switch (account.currency) {
            case "1"://人民币
                ivCurrency.setBackground(SkinManager.getInstance().getDrawable(R.drawable.por_cny_card));
                break;
            case "2"://美元
                ivCurrency.setBackground(SkinManager.getInstance().getDrawable(R.drawable.por_usd_card));
                break;
            case "3"://其他
                ivCurrency.setBackground(SkinManager.getInstance().getDrawable(R.drawable.por_other_card));
                break;
            default:
                // Unknown codes clear the background, so a recycled row does not keep the previous
                // account's card.
                ivCurrency.setBackground(null);
                break;
        }

        if (account.floatingProfitAndLoss == null || account.floatingProfitAndLoss.equals("")) {
            tvCNYPrice.setText("--");
        } else {
            // Zero and negative values are formatted without a prefix, while positive ones get a
            // plus sign; for example, 12.5 becomes a plus sign followed by the formatted number.
            if (NumberUtils.toDouble(account.floatingProfitAndLoss) <= 0) {
                tvCNYPrice.setText(NumberFormatter.formatNumber(account.floatingProfitAndLoss));
            } else {
                tvCNYPrice.setText("+" + NumberFormatter.formatNumber(account.floatingProfitAndLoss));
            }
        }

        if (account.floatingProfitAndLossPercentage == null || account.floatingProfitAndLossPercentage.equals("")) {
            tvCNYPricePercent.setText("(--)");
        } else {
            // The stored value is a ratio scaled by 100, so 0.0345 becomes 3.45 before formatting,
            // and a positive value puts the plus sign inside the parentheses.
            double per = NumberUtils.toDouble(account.floatingProfitAndLossPercentage) * 100;
            if (per <= 0) {
                tvCNYPricePercent.setText("(" + RequestSigner.formatDecimal(per, 2, false) + "%)");
            } else {
                tvCNYPricePercent.setText("(+" + RequestSigner.formatDecimal(per, 2, false) + "%)");
            }
        }

        if (account.theReferenceValue == null || account.theReferenceValue.equals("")) {
            tvReferenceMarket.setText("--");
        } else {
            double ref = NumberUtils.toDouble(account.theReferenceValue);
            tvReferenceMarket.setText(NumberFormatter.formatNumber(account.theReferenceValue));
        }

        // The sign is parsed again here to pick colors: a positive value gives a red name
        // background and red text, a negative value green, and anything else a gray background
        // with the main text color. Every branch sets all three, so recycled rows never keep old
        // colors.
        if (NumberUtils.toDouble(account.floatingProfitAndLoss) > 0) {
            tvName.setBackground(SkinManager.getInstance().getDrawable(R.drawable.bg_invest_account_list_name_red));
            tvCNYPricePercent.setTextColor(SkinManager.getInstance().getColor( R.color.quote_red_color));
            tvCNYPrice.setTextColor(SkinManager.getInstance().getColor( R.color.quote_red_color));
        } else if (NumberUtils.toDouble(account.floatingProfitAndLoss) < 0) {
            tvName.setBackground(SkinManager.getInstance().getDrawable(R.drawable.bg_invest_account_list_name_green));
            tvCNYPricePercent.setTextColor(SkinManager.getInstance().getColor( R.color.quote_green_color));
            tvCNYPrice.setTextColor(SkinManager.getInstance().getColor( R.color.quote_green_color));
        } else {
            tvName.setBackground(SkinManager.getInstance().getDrawable( R.drawable.bg_invest_account_list_name_gray));
            tvCNYPricePercent.setTextColor(SkinManager.getInstance().getColor( R.color.sk_main_text));
            tvCNYPrice.setTextColor(SkinManager.getInstance().getColor( R.color.sk_main_text));
        }
    }

    private void deleteAccount(String id) {
        // Without a fragment there is nowhere to show progress or reload, so the request is not
        // sent.
        if (fragment == null) return;
        fragment.showDeleteProgress();
        PortfolioApi.deleteAccount(id, new CommonResponseListener() {
            @Override
            public void onSuccess(Object response) {
                // The response is cast to BaseObjectResponse<BaseModel> without a check, and the
                // actual handling is delegated to onDeleteSuccess on this same listener.
                onDeleteSuccess((BaseObjectResponse<BaseModel>) response);
            }

            public void onDeleteSuccess(BaseObjectResponse<BaseModel> response) {
                if (fragment == null) return;
                fragment.hideDeleteProgress();
                AppUtils.showShortToast(context, "删除成功");
                // Reloading the fragment refreshes the list, so the deleted row disappears.
                fragment.reload();
            }

            @Override
            public void onError(int code, String msg) {
                if (fragment == null) return;
                fragment.hideDeleteProgress();
                AppUtils.showShortToast(context, msg);
                // On error the server message is shown as a toast and the fragment switches to its
                // stub page instead of reloading.
                fragment.onPageStub();
            }
        });
    }
}
