/*
 * Keeps reminder intents by key, with a stack that decides which one shows next; a key pushed with
 * cut becomes currentKey and stays on top while later keys are slotted beneath it.
 */
package org.veltarel.finance.network;

import android.content.Intent;
import android.text.TextUtils;
import android.util.ArrayMap;

import org.ellalix.log.Logger;

import java.util.Stack;

public class RemindDialogManager {
    private ArrayMap<String,Intent> intents=new ArrayMap<>();
    private  Stack<String> pendingKeys=new Stack<>();
    private String currentKey="";
    public static RemindDialogManager instance;
    public static RemindDialogManager getInstance(){
        if(instance==null){
            instance=new RemindDialogManager();
        }
        return instance;
    }


    /**
     * 放入提醒intent
     * @param cut 即时显示
     */
    public void pushRemindIntent(String key,Intent intent,boolean cut){
        Logger.logWarning("RemindDialogManager : pushRemindIntent ",key);
        if(TextUtils.equals(key,currentKey)){
            return;
        }
        // Re-pushing a key drops its old position and intent, so each key appears once. Trace:
        // push A gives [A]; push B with cut gives [A,B], current B; push C gives [A,C,B].
        pendingKeys.remove(key);
        intents.remove(key);
        intents.put(key,intent);
        if(cut || pendingKeys.isEmpty()){
            if(cut){
                currentKey=key;
            }
            pendingKeys.push(key);
        }else {
            if(TextUtils.equals(pendingKeys.peek(), currentKey)){
                pendingKeys.remove(currentKey);
                pendingKeys.push(key);
                pendingKeys.push(currentKey);
            }else {
                pendingKeys.push(key);
            }
        }

    }

    public Intent popRemindIntent(){
        Intent ret;
        if(pendingKeys.isEmpty()){
            return null;
        }
        // Discards the top entry and returns the intent now on top, not the discarded one; null
        // when nothing remains.
        intents.remove(pendingKeys.pop());
        if(intents.size()>0){
            Logger.logWarning("RemindDialogManager : nextRemindIntent ",pendingKeys.peek());
            ret= intents.get(pendingKeys.peek());
        }else{
            ret=null;
        }
        return ret;
    }
}
