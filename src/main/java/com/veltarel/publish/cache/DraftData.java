/*
 * Keeps publish drafts as Gson JSON strings in preferences, with one slot for an ordinary post and
 * one for a reward post, plus a guide-shown flag and two status and reward slots read only by
 * deprecated getters. Saving serializes a PublishRequestModel into its slot, and clearing writes
 * an empty string, which the getters turn into null. Writes are flushed by commitChanges, which
 * clearAllDrafts calls once after staging several clears.
 */
package com.veltarel.publish.cache;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.veltarel.publish.model.PublishRequestModel;
import com.veltarel.publish.model.RewardModel;
import com.veltarel.publish.model.StatusModel;

import org.ellalix.cache.PreferenceCache;
import org.ellalix.utils.GsonHolder;

public class DraftData extends PreferenceCache {

    private static DraftData instance;


    /**
     * Creates one shared instance on the first call; later calls ignore their context argument.
     */
    public static DraftData getInstance(Context context){
        if(instance == null){
            instance = new DraftData(context);
        }
        return instance;
    }

    private DraftData(Context context){
        super(context);
    }

    /**
     * Returns null when the slot is empty, otherwise the JSON parsed as a StatusModel;
     * getDraftReward does the same for RewardModel.
     */
    @Deprecated
    public StatusModel getDraftStatus(){
        String jsonString = preferences.getString("draft_status","");
        StatusModel model = null;
        if(TextUtils.isEmpty(jsonString)){
            model = null;
        }else{
            model = GsonHolder.getGson().fromJson(jsonString,StatusModel.class);
        }
        return model;
    }

    @Deprecated
    public RewardModel getDraftReward(){
        String jsonString = preferences.getString("draft_reward","");
        RewardModel model = null;
        if(TextUtils.isEmpty(jsonString)){
            model = null;
        }else{
            model = GsonHolder.getGson().fromJson(jsonString,RewardModel.class);
        }
        return model;
    }

    /**
     * Ordinary and reward drafts use separate keys, so saving one never overwrites the other.
     */
    public void saveDraft(PublishRequestModel requestModel){
        String jsonString = GsonHolder.getGson().toJson(requestModel);
        editor.putString("publish_daft_data",jsonString);
        commitChanges();
    }

    public void saveRewardDraft(PublishRequestModel requestModel){
        String jsonString = GsonHolder.getGson().toJson(requestModel);
        editor.putString("publish_reward_daft_data",jsonString);
        commitChanges();
    }

    public PublishRequestModel getDraft(){
        String jsonString = preferences.getString("publish_daft_data","");
        if(TextUtils.isEmpty(jsonString)){
            return null;
        }else{
            return GsonHolder.getGson().fromJson(jsonString,PublishRequestModel.class);
        }
    }

    public PublishRequestModel getRewardDraft(){
        String jsonString = preferences.getString("publish_reward_daft_data","");
        if(TextUtils.isEmpty(jsonString)){
            return null;
        }else{
            return GsonHolder.getGson().fromJson(jsonString,PublishRequestModel.class);
        }
    }

    public void clearDraft(){
        editor.putString("publish_daft_data","");
        commitChanges();
    }

    public void clearRewardDraft(){
        editor.putString("publish_reward_daft_data","");
        commitChanges();
    }

    public void setGuideStatus(boolean value){
        editor.putBoolean("guide_status",value);
        commitChanges();
    }

    /**
     * Defaults to false until setGuideStatus has written the flag.
     */
    public boolean isGuideShown(){
        return preferences.getBoolean("guide_status",false);
    }

    /**
     * Only stages an empty string on the editor and does not flush it, so a commitChanges call
     * must follow; keys that are already empty are skipped.
     */
    public void clearValue(String key) {
        if(!hasValue(key)){
            return;
        }
        editor.putString(key, "");
    }

    /**
     * The three clears are staged first and flushed together by the single commitChanges at the
     * end.
     */
    public void clearAllDrafts() {
        clearValue("draft_status");
        clearValue("draft_reward");
        clearValue("publish_daft_data");
        commitChanges();
    }

    private boolean hasValue(String key){
        return !TextUtils.isEmpty(preferences.getString(key, ""));
    }

    /**
     * Editor apply exists from API level 9 (GINGERBREAD); older devices fall back to commit.
     */
    public void commitChanges(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            editor.apply();
        } else {
            editor.commit();
        }
    }
}
