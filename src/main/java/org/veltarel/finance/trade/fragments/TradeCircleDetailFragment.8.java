package org.veltarel.finance.trade.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.welnolin.finance.mvp.BaseFragment;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import org.ellalix.emoji.EmojiParser;
import org.ellalix.log.Logger;
import org.ellalix.utils.AppUtils;
import org.ellalix.widget.ClickableMovementMethod;
import org.json.JSONException;
import org.json.JSONObject;
import org.veltarel.finance.R;
import org.veltarel.finance.active.explore.tradecircle.CircleAuthChecker;
import org.veltarel.finance.common.ImageActivity;
import org.veltarel.finance.common.data.SettingData;
import org.veltarel.finance.trade.adapter.TradeCircleAdapter;
import org.veltarel.finance.trade.bean.VoteOption;
import org.veltarel.finance.trade.modules.TradeCircleImageModel;
import org.veltarel.finance.trade.modules.TradeCircleModule;
import org.veltarel.finance.trade.presenters.TradeCircleItemPresenter;
import org.veltarel.finance.trade.views.TradeCircleItemView;
import org.veltarel.finance.view.CustomListViewCircle;
import org.veltarel.finance.view.VoteView;
import org.veltarel.finance.view.photoview.ImageBundle;
import org.veltarel.finance.view.text.LinkSpanHelper;

public class TradeCircleDetailFragment extends BaseFragment implements View.OnClickListener, TradeCircleItemView {

    @BindView(R.id.cricle_listview)
    CustomListViewCircle circleListview;

    @BindView(R.id.llyLoding)
    LinearLayout llyLoding;
    @BindView(R.id.btn_network_failure)
    Button btnNetWork;
    @BindView(R.id.lly_network_failure)
    LinearLayout llyNetwork;

    @BindView(R.id.iv_network_failure)
    ImageView tvNetworkImage;

    @BindView(R.id.tv_network_failure)
    TextView tvNetwork;

    private SettingData settingData;
    private HashMap<String, String> commentDrafts = new HashMap<>();
    private boolean hasLoaded;
    private boolean emojiHidden = true;
    private boolean pendingRefresh;

    private TradeCircleModule circleModule = null;

    private TradeCircleAdapter circleAdapter;

    private CircleAuthChecker circleAuthChecker;

    private Activity activity;
    protected int paddingLarge, paddingSmall;
    protected int[] locationOnScreen;

    LinearLayout bottomBar;
    private TextView titleText;
    ImageView avatarView;
    View divider;

    private RelativeLayout headView;
    private ForegroundColorSpan highlightSpan;
    private ForegroundColorSpan secondarySpan;
    protected SpannableString emojiText;

    /**
     * This does nothing until headView exists and a module is given. It is safe to call before the
     * header is inflated.
     */
    public void bindContent(final TradeCircleModule circleModule) {
        if (headView != null && circleModule != null) {
            TextView contentText = (TextView) headView.findViewById(R.id.tv_circle_content);
            // The text view is hidden for empty content, except for type 7. For that type the
            // reward prefix alone can still be shown, and with no reward_info it shows empty text.
            if (TextUtils.isEmpty(circleModule.content) && circleModule.getMessageType() != 7) {
                contentText.setVisibility(View.GONE);
            } else {
                contentText.setVisibility(View.VISIBLE);
                String content = "";
                if (!TextUtils.isEmpty(circleModule.content)) {
                    content = circleModule.content;
                }
                // The reward prefix is added only when reward_info is present. Otherwise type 7
                // falls through to plain content.
                if (circleModule.getMessageType() == 7 && circleModule.reward_info != null) {
                    // highlight the reward prefix
                    String reward = "\u3010\u60ac\u8d4f" + circleModule.reward_info.goldNum + "\u5143\u5b9d\u3011";
                    // The length is measured on the raw prefix before parsing. The span over
                    // 0..rewardLength matches the prefix only because the prefix is placed at
                    // index 0 of the parsed text.
                    int rewardLength = reward.length();
                    emojiText = EmojiParser.getInstance()
                            .parse(activity, reward + content);
                    if (highlightSpan != null) {
                        emojiText.setSpan(highlightSpan, 0, rewardLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                } else if (circleModule.getMessageType() == 2) {
                    // highlight the vote prefix in bold
                    String voteText = "\u3010\u6295\u7968\u3011 ";
                    int rewardLength = voteText.length();
                    emojiText = EmojiParser.getInstance()
                            .parse(activity, voteText + content);
                    // The bold style is applied only together with secondarySpan. If that span is
                    // null, the vote prefix gets no styling at all.
                    if (secondarySpan != null) {
                        emojiText.setSpan(secondarySpan, 0, rewardLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        emojiText.setSpan(new StyleSpan(Typeface.BOLD), 0, rewardLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                } else {
                    emojiText = EmojiParser.getInstance()
                            .parse(activity, content);
                }
                // Quote spans are applied to the emoji-parsed text before link processing. Both
                // therefore work on the same spannable, including the prefix.
                circleAdapter.applyQuotes(emojiText, circleModule.quotes);

                // Type 8 hides the view after the text has been built. The text is still set
                // below, so visibility is the only difference.
                if(circleModule.getMessageType() == 8) {
                    contentText.setVisibility(View.GONE);
                } else {
                    contentText.setVisibility(View.VISIBLE);
                }

                contentText.setText(LinkSpanHelper.process(activity, emojiText));
                contentText.setMovementMethod(ClickableMovementMethod.getInstance());
            }
        }
    }

    /**
     * 绑定投票数据
     * */
    private void bindVote(final TradeCircleModule circleModule) {
        // The vote block is only ever made visible here. A module without vote_array leaves
        // whatever visibility the layout already had.
        if (circleModule.vote_array != null) {
            headView.findViewById(R.id.llyVote).setVisibility(View.VISIBLE);
            TextView votenumber = (TextView) headView.findViewById(R.id.tv_circle_vote_number);
            VoteView voteView = (VoteView) headView.findViewById(R.id.vv_vote);
            voteView.setVoteData(circleModule.voteViewList, true);

            // The total is shown only after the user has voted and at least one vote exists.
            if(circleModule.voted && circleModule.vote_total > 0) {
                votenumber.setVisibility(View.VISIBLE);
                votenumber.setText(circleModule.vote_total + "\u7968");
            } else {
                votenumber.setVisibility(View.GONE);
            }

            voteView.setOnVSItemSelectListener(new VoteView.VoteSelectListener() {
                @Override
                public void onItemSelected(int position, VoteOption data) {
                    // A vote request is sent only for a logged-in user who has not voted yet. A
                    // repeat selection only shows a toast.
                    if(circleAuthChecker.checkLogin()) {
                        if(!circleModule.voted) {
                            //投票
                            ((TradeCircleItemPresenter) presenter).vote(circleModule.id, circleModule.vote_id, data.optionId, data.optionContent);
                        } else {
                            AppUtils.show(activity, "\u60a8\u5df2\u7ecf\u6295\u8fc7\u4e86");
                        }
                    }
                }
            });

        }
    }

    @Override
    public void onNetworkFailed() {
        // hasLoaded is set even on failure, so a failed first load still counts as loaded.
        hasLoaded = true;
        if (circleListview != null) {
            circleListview.stopRefresh();
        }
        llyLoding.setVisibility(View.GONE);

        // If a module was already shown, the failure panel stays hidden and the old content
        // remains. The panel appears only when nothing was loaded.
        if (circleModule != null) {
            llyNetwork.setVisibility(View.GONE);
        } else {
            tvNetworkImage.setImageResource(R.drawable.public_empty_ic_wifi);
            tvNetwork.setText(getResources().getString(R.string.public_network_fail));
            btnNetWork.setVisibility(View.VISIBLE);
            llyNetwork.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onContentDeleted() {
        // This marks loading as finished, like a network failure, but shows the deleted-content
        // panel.
        hasLoaded = true;
        if (circleListview != null) {
            circleListview.stopRefresh();
        }
        llyLoding.setVisibility(View.GONE);

        if (circleModule != null) {
            llyNetwork.setVisibility(View.GONE);
        } else {
            tvNetworkImage.setImageResource(R.drawable.public_empty_ic_julu);
            tvNetwork.setText(getResources().getString(R.string.tr_circle_deleted));
            // The retry button is hidden here. It is offered only by the network-failure path.
            btnNetWork.setVisibility(View.GONE);
            llyNetwork.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the tap handler for one cell of an image grid. Location is the tapped cell's index in
     * a grid of three columns: indices 0-2 are the top row and 3-5 are the second row.
     */
    private View.OnClickListener onClick(final ArrayList<TradeCircleImageModel> imagesList, final int location) {

        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A null list makes the tap do nothing. An empty list still opens the viewer, with
                // zero-length arrays.
                if (imagesList == null) return;

                int size = imagesList.size();
                Intent intent = new Intent(activity, ImageActivity.class);
                String[] imgList = new String[size];
                String[] imgSmallList = new String[size];

                int[] locX = new int[size];
                int[] locY = new int[size];

                int[] mWH = new int[2];

                // The shared locationOnScreen array is overwritten on every tap. It is then turned
                // from the view's top-left corner into its centre.
                v.getLocationOnScreen(locationOnScreen);
                mWH[0] = v.getWidth();
                mWH[1] = v.getHeight();

                // Half the size is added to find the centre. For example, a left edge of 40 and a
                // width of 100 give 90.
                locationOnScreen[0] = locationOnScreen[0] + mWH[0] / 2;
                locationOnScreen[1] = locationOnScreen[1] + mWH[1] / 2;

                // A single image always uses the tapped centre, whatever location was passed.
                if (size == 1) {
                    imgList[0] = imagesList.get(0).image_big;
                    imgSmallList[0] = imagesList.get(0).image_small;

                    locX[0] = locationOnScreen[0];
                    locY[0] = locationOnScreen[1];
                } else {
                    // derive each image's screen centre from the clicked cell's position in the grid
                    switch (location) {
                        case 0:
                            for (int i = 0; i < size; ++i) {
                                imgList[i] = imagesList.get(i).image_big;
                                imgSmallList[i] = imagesList.get(i).image_small;

                                if (i <= 2) {
                                    locX[i] = locationOnScreen[0] + (mWH[0] + paddingLarge)
                                            * i;
                                    locY[i] = locationOnScreen[1];
                                } else {
                                    locX[i] = locationOnScreen[0] + (mWH[0] + paddingLarge)
                                            * (i - 3);
                                    locY[i] = locationOnScreen[1] + mWH[1]
                                            + paddingSmall;
                                }
                            }

                            break;
                        case 1:
                            for (int i = 0; i < size; ++i) {
                                imgList[i] = imagesList.get(i).image_big;
                                imgSmallList[i] = imagesList.get(i).image_small;

                                if (i <= 2) {
                                    locX[i] = locationOnScreen[0] + (mWH[0] + paddingLarge)
                                            * (i - 1);
                                    locY[i] = locationOnScreen[1];
                                } else {
                                    locX[i] = locationOnScreen[0] + (mWH[0] + paddingLarge)
                                            * (i - 4);
                                    locY[i] = locationOnScreen[1] + mWH[1]
                                            + paddingSmall;
                                }
                            }

                            break;
                        case 2:
                            for (int i = 0; i < size; ++i) {
                                imgList[i] = imagesList.get(i).image_big;
                                imgSmallList[i] = imagesList.get(i).image_small;

                                if (i <= 2) {
                                    locX[i] = locationOnScreen[0] + (mWH[0] + paddingLarge)
                                            * (i - 2);
                                    locY[i] = locationOnScreen[1];
                                } else {
                                    locX[i] = locationOnScreen[0] + (mWH[0] + paddingLarge)
                                            * (i - 5);
                                    locY[i] = locationOnScreen[1] + mWH[1]
                                            + paddingSmall;
                                }
                            }

                            break;
                        case 3:
                            for (int i = 0; i < size; ++i) {
                                imgList[i] = imagesList.get(i).image_big;
                                imgSmallList[i] = imagesList.get(i).image_small;

                                if (i <= 2) {
                                    locX[i] = locationOnScreen[0] + (mWH[0] + paddingLarge)
                                            * i;
                                    locY[i] = locationOnScreen[1] - (mWH[1]
                                            + paddingSmall);
                                } else {
                                    locX[i] = locationOnScreen[0] + (mWH[0] + paddingLarge)
                                            * (i - 3);
                                    locY[i] = locationOnScreen[1];
                                }
                            }

                            break;
                        case 4:
                            for (int i = 0; i < size; ++i) {
                                imgList[i] = imagesList.get(i).image_big;
                                imgSmallList[i] = imagesList.get(i).image_small;

                                if (i <= 2) {
                                    locX[i] = locationOnScreen[0] + (mWH[0] + paddingLarge)
                                            * (i - 1);
                                    locY[i] = locationOnScreen[1] - (mWH[1]
                                            + paddingSmall);
                                } else {
                                    locX[i] = locationOnScreen[0] + (mWH[0] + paddingLarge)
                                            * (i - 4);
                                    locY[i] = locationOnScreen[1];
                                }
                            }
                            break;
                        case 5:
                            for (int i = 0; i < size; ++i) {
                                imgList[i] = imagesList.get(i).image_big;
                                imgSmallList[i] = imagesList.get(i).image_small;

                                if (i <= 2) {
                                    locX[i] = locationOnScreen[0] + (mWH[0] + paddingLarge)
                                            * (i - 2);
                                    locY[i] = locationOnScreen[1] - (mWH[1]
                                            + paddingSmall);
                                } else {
                                    locX[i] = locationOnScreen[0] + (mWH[0] + paddingLarge)
                                            * (i - 5);
                                    locY[i] = locationOnScreen[1];
                                }
                            }
                            break;
                    }
                }

                ImageBundle imgBundle = new ImageBundle();

                imgBundle.imgs = imgList;
                imgBundle.imgSmall = imgSmallList;
                imgBundle.location = location;

                imgBundle.locationX = locX;
                imgBundle.locationY = locY;
                imgBundle.width = mWH[0];
                imgBundle.height = mWH[1];

                Logger.d("imgBundle", Integer.valueOf(imgBundle.width));
                intent.putExtra("imgBundle", imgBundle);
                activity.startActivity(intent);
                // Passing 0 for both animations suppresses the default window transition. The
                // bundle carries each image's centre and the cell size instead.
                activity.overridePendingTransition(0, 0);
            }

        };
    }

    /**
     * Merges the stored drafts, a JSON object of key to text, into commentDrafts. Existing entries
     * are kept, and keys found in storage overwrite them. A null or empty stored string adds
     * nothing.
     */
    public void loadCommentDrafts() {
        try {
            String s = settingData.getCommentDrafts();

            if (!TextUtils.isEmpty(s)) {
                JSONObject jsonObject = new JSONObject(s);
                if (jsonObject != null && jsonObject.length() > 0) {
                    Iterator iterator = jsonObject.keys();
                    while (iterator.hasNext()) {
                        String key = (String) iterator.next();
                        String content = jsonObject.getString(key);
                        commentDrafts.put(key, content);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
