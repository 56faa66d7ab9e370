// Stand-in for the GDT ad SDK's RewardVideoAD: no video loads; the listener hears the error on the main thread.
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

public class RewardVideoAD {

    private final RewardVideoADListener listener;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this.listener = listener;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(AdError.noAd());
            }
        });
    }

    public long getExpireTimestamp() {
        return 0;
    }

    public int getECPM() {
        return -1;
    }

    public String getECPMLevel() {
        return null;
    }

    /** No video was loaded, so none was shown. */
    public boolean hasShown() {
        return false;
    }

    /** Nothing loaded, so nothing to show. */
    public void showAD(Activity activity) {
    }
}
