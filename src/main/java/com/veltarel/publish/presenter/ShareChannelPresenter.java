/*
 * Supplies the share channel choices for a PublishView as a list of ShareItem objects that is
 * built on the first request. Each item pairs a SHARE_MEDIA platform with its three drawables and
 * a display label.
 */
package com.veltarel.publish.presenter;

import android.content.Context;

import com.welnolin.finance.mvp.BasePresenter;
import com.veltarel.publish.R;
import com.veltarel.publish.model.ShareItem;
import com.veltarel.publish.view.PublishView;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

import org.veltarel.netmodel.BaseModel;

public class ShareChannelPresenter extends BasePresenter<PublishView,BaseModel> {

    /**
     * Stays null until getShareItems first runs; after that it holds the same list for the
     * presenter's lifetime, so selected flags set on its items persist between calls.
     */
    private List<ShareItem> shareItems;

    /**
     * The context goes straight to BasePresenter, and the item list is not built here.
     */
    public ShareChannelPresenter(Context context) {
        super(context);
    }


    /**
     * Builds the five items in a fixed order, WEIXIN, WEIXIN_CIRCLE, QQ, SINA and then QZONE,
     * which is the order callers see them in.
     */
    public List<ShareItem> getShareItems(){
        if(null == shareItems){
            shareItems = new ArrayList<>();
            ShareItem wxShareItem = new ShareItem(SHARE_MEDIA.WEIXIN,R.drawable.publish_ic_share_wechat_big_unchecked,
                    R.drawable.publish_ic_share_wechat_big_checked,
                    R.drawable.publish_ic_share_wechat_check,"微信好友");
            shareItems.add(wxShareItem);
            ShareItem wxcShareItem = new ShareItem(SHARE_MEDIA.WEIXIN_CIRCLE,R.drawable.publish_ic_share_wxc_big_unchecked,
                    R.drawable.publish_ic_share_wxc_big_checked,
                    R.drawable.publish_ic_share_wxc_check,"微信朋友圈");
            shareItems.add(wxcShareItem);
            ShareItem qqShareItem = new ShareItem(SHARE_MEDIA.QQ,R.drawable.publish_ic_share_qq_big_unchecked,
                    R.drawable.publish_ic_share_qq_big_checked,
                    R.drawable.publish_ic_share_qq_check,"QQ");
            shareItems.add(qqShareItem);
            ShareItem weiboShareItem = new ShareItem(SHARE_MEDIA.SINA,R.drawable.publish_ic_share_sina_big_unchecked,
                    R.drawable.publish_ic_share_sina_big_checked,
                    R.drawable.publish_ic_share_sina_check,"微博");
            shareItems.add(weiboShareItem);
            ShareItem qzoneShareItem = new ShareItem(SHARE_MEDIA.QZONE,R.drawable.publish_ic_share_qqzone_big_unchecked,
                    R.drawable.publish_ic_share_qqzone_big_checked,
                    R.drawable.publish_ic_share_qqzone_check,"QQ空间");
            shareItems.add(qzoneShareItem);
        }
        return shareItems;
    }

}
