/*
 * Loads avatar images into views through ImageLoader with Glide options. The service-agent avatar
 * comes from a KfBean URL, uses a placeholder chosen by the active skin and caches all disk data.
 * The logged-in user's avatar comes from UserData, uses a default placeholder and is cut to a
 * circle. Both methods do nothing to the view when the ImageView is null.
 */
package org.veltarel.finance.util;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.chat.Message;

import org.ellalix.img.ImageLoader;
import org.veltarel.easyUI.R;
import org.veltarel.finance.bean.KfBean;
import org.veltarel.finance.common.data.UserData;

public class AvatarLoader
{

    public static void loadKefuAvatar(Context context, Message message, ImageView imageView, KfBean kefu)
    {
        new com.bumptech.glide.load.resource.bitmap.CircleCrop();
        if (imageView != null)
        {
            // A null kefu gives an empty URL instead of dereferencing null.
            String avatarUrl = kefu != null ? kefu.avatar : "";
            int dayDefaultDrawableId = R.drawable.chat_ic_kefu_day;
            int nightDefaultDrawableId = R.drawable.public_topbar_ic_kefu_night;
            // When an external skin is active the night icon is used, otherwise the day icon.
            int replaceRes = cn.feng.skin.manager.loader.SkinManager.getInstance().isExternalSkin() ? nightDefaultDrawableId : dayDefaultDrawableId;

            ImageLoader.load(context, avatarUrl, imageView, ImageLoader.createOptions()
                    .placeholder(replaceRes)
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL));
        }
    }

    public static void loadUserAvatar(Context context, ImageView imageView, TextView nameTextView)
    {
        String avatar = UserData.getInstance(context).getUserBean().avatar;
        com.bumptech.glide.load.resource.bitmap.CircleCrop drawableCrossFadeFactory = new com.bumptech.glide.load.resource.bitmap.CircleCrop();

        if (imageView != null)
        {
            // The circle-crop transform is applied only here; the agent avatar is loaded without a
            // transform.
            ImageLoader.load(context, avatar, imageView, ImageLoader
                    .createOptions()
                    .placeholder(R.drawable.public_deal_img_default_avatar)
                    .transform(drawableCrossFadeFactory));
        }
    }

}
