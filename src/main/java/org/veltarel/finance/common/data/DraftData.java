/*
 * Stores a status draft and a reward draft as JSON strings in preferences under "draft_status" and
 * "draft_reward", through a lazily created singleton. Each getter returns a fresh model when its
 * key is absent or holds an empty string. removeDraft blanks a key instead of deleting it, and the
 * getters then treat that key as having no draft.
 */
package org.veltarel.finance.common.data;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import org.ellalix.cache.BasePreference;
import org.ellalix.utils.GsonHolder;
import org.veltarel.finance.trade.modules.RewardModel;
import org.veltarel.finance.trade.modules.StatusModel;

public class DraftData extends BasePreference {

    private static DraftData instance;

    /**
     * Created on the first call with that call's context; context arguments on later calls are
     * ignored.
     */
    public static DraftData getInstance(Context context) {
        if (instance == null) {
            instance = new DraftData(context);
        }
        return instance;
    }

    private DraftData(Context context) {
        super(context);
    }

    /**
     * 保存观点草稿
     */
    public void saveStatus(StatusModel model) {
        editor.putString("draft_status", GsonHolder.getGson().toJson(model));
        commitChanges();
    }

    public StatusModel getStatus() {
        String json = preferences.getString("draft_status", "");
        if (TextUtils.isEmpty(json)) {
            return new StatusModel();
        }
        return GsonHolder.getGson().fromJson(json, StatusModel.class);
    }

    /**
     * 保存打赏草稿
     */
    public void saveReward(RewardModel model) {
        editor.putString("draft_reward", GsonHolder.getGson().toJson(model));
        commitChanges();
    }

    public RewardModel getReward() {
        String json = preferences.getString("draft_reward", "");
        if (TextUtils.isEmpty(json)) {
            return new RewardModel();
        }
        return GsonHolder.getGson().fromJson(json, RewardModel.class);
    }

    /**
     * 删除草稿
     */
    public void removeDraft(String key) {
        // Writes an empty string rather than removing the key. A key that is absent or already
        // empty is left as it is, and nothing is committed.
        if (hasDraft(key)) {
            editor.putString(key, "");
            commitChanges();
        }
    }


    /**
     * 清除草稿
     */
    public void clearAll() {
        // Clears every entry in the editor's preferences, not only the two draft keys, and commits
        // synchronously.
        editor.clear();
        editor.commit();
    }

    private boolean hasDraft(String key) {
        String str = preferences.getString(key, "");
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        return true;
    }

    private void commitChanges() {
        // From API 9 on, apply writes asynchronously and reports no result; older versions use the
        // blocking commit instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            editor.apply();
        } else {
            editor.commit();
        }
    }
}
