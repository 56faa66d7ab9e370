package org.veltarel.finance.risk;

import android.content.Context;
import android.text.TextUtils;

import org.ellalix.cache.SpCache;
import org.ellalix.log.Logger;
import org.ellalix.utils.PrefsNames;
import org.veltarel.finance.common.data.UserData;

/**
 * Per-user store of acknowledged risk notices, backed by a private SpCache file whose name comes
 * from PrefsNames.resolve. Entries are keyed by parts of scene, trade account and current user id,
 * and each save is committed immediately.
 */
public class RiskStatusCache {
    private SpCache cache;
    private SpCache.Editor editor;
    
    /**
     * Used on each access to read the current uid, so entries follow whichever user is logged in
     * at that time.
     */
    private Context context;


    public RiskStatusCache(Context context) {
        this.context = context;

        String sp_name = PrefsNames.resolve("riskStatusSp");
        cache = new SpCache(context, sp_name, Context.MODE_PRIVATE);
        editor = cache.getEditor();
    }

    public void saveRiskStatus(String scene, String tradeAccount,boolean status) {
        String uid = UserData.getInstance(context).getUid();

        String key = buildRiskKey(scene,tradeAccount,uid);
        // A key is empty only when scene is empty, and then nothing is written.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        Logger.logVerbose("TestHybridKey","===saveRiskStatusToSp==="+key);
        editor.putBoolean(key,status);
        commitEditor();
    }

    public boolean getRiskStatus(String scene, String tradeAccount) {
        String uid = UserData.getInstance(context).getUid();

        String key = buildRiskKey(scene,tradeAccount,uid);
        // Returns false for an empty scene, which counts as not yet clicked.
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        Logger.logVerbose("TestHybridKey","===getRiskStatusBySp==="+key);
        return cache.getBoolean(key,false);
    }

    // 由场景的后两位、交易账号和用户id的后四位拼成缓存键
    private String buildRiskKey(String scene, String tradeAccount,String uid) {
        if (TextUtils.isEmpty(scene)) {
            return null;
        }

        StringBuilder builder = new StringBuilder();

        int length = scene.length();
        // scene must have at least two characters; a one-character scene makes substring throw.
        builder.append(scene.substring(length - 2, length));

        if (!TextUtils.isEmpty(tradeAccount)) {
            int index = tradeAccount.length() - 4;
            // Example: scene "1002", tradeAccount "88001234", uid "u56789" give "02" + "1234" +
            // "6789" = "0212346789". Values of four characters or fewer are appended whole.
            builder.append(index > 0? tradeAccount.substring(index) : tradeAccount);
        }

        if (!TextUtils.isEmpty(uid)) {
            int index = uid.length() - 4;
            builder.append(index > 0? uid.substring(index) : uid);
        }

        return builder.toString();

    }

    /**
     * commit writes synchronously before returning.
     */
    private void commitEditor() {
        if (editor != null) {
            editor.commit();
        }
    }
}
