/*
 * Wraps one GoldInfoDetail record as an observable row for data binding. The constructor copies
 * each field through its setter, so each assignment also fires its binding change notification.
 * Two setters reshape their input: the time is formatted for display, and the gold amount gets a
 * sign and sets the positive flag.
 */
package org.veltarel.finance.mvvm.goldInfodetail;

import android.content.Context;
import android.databinding.BaseObservable;
import android.text.TextUtils;

import org.ellalix.utils.NumberUtils;
import org.veltarel.finance.bean.GoldInfoDetail;
import org.veltarel.finance.util.RequestSigner;

public class GoldInfoDetailItemViewModel extends BaseObservable {
    //用户标识
    public String uid = "";
    //金额明细主键
    public int id;
    //创建时间
    public String generateTime = "";
    //操作类型
    public int operationType;
    //外流水号
    public String serialNumber = "";
    //客户端ip
    public String clientIp = "";
    //描述
    public String detailsDesc = "";
    //黄金克重
    public String goldAmount = "";
    //是否是正数
    public boolean positive;
    private Context context;

    public GoldInfoDetailItemViewModel() {
    }

    public GoldInfoDetailItemViewModel(Context context, GoldInfoDetail detail) {
        this.context = context;
        setUid(detail.uid);
        setId(detail.id);
        setGenerateTime(detail.generateTime);
        setOperationType(detail.operationType);
        setSerialNumber(detail.serialNumber);
        setClientIp(detail.clientIp);
        setDetailsDesc(detail.detailsDesc);
        // setGoldAmount also calls setPositive, so positive is derived from the amount's sign
        // rather than copied from the record.
        setGoldAmount(detail.goldAmount);
    }

    public void setUid(String uid) {
        this.uid = uid;
        notifyPropertyChanged(71);
    }

    public void setId(int id) {
        this.id = id;
        notifyPropertyChanged(19);
    }

    public void setGenerateTime(String generateTime) {
        // The raw string is converted to a long and formatted with the "yyyy-MM-dd HH:mm" pattern;
        // how non-numeric input converts depends on NumberUtils.toLong.
        this.generateTime = RequestSigner.formatDate(NumberUtils.toLong(generateTime), "yyyy-MM-dd HH:mm");
        notifyPropertyChanged(12);
    }

    public void setOperationType(int operationType) {
        this.operationType = operationType;
        notifyPropertyChanged(57);
    }

    public void setPositive(boolean positive) {
        this.positive = positive;
        notifyPropertyChanged(65);
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
        notifyPropertyChanged(32);
    }

    public void setClientIp(String clientIp) {
        this.clientIp = clientIp;
        notifyPropertyChanged(93);
    }

    public void setDetailsDesc(String detailsDesc) {
        this.detailsDesc = detailsDesc;
        notifyPropertyChanged(27);
    }

    /**
     * A non-empty amount starting with "-" marks the row negative and is kept as is. Any other
     * non-empty amount gets a "+" prefix and marks the row positive, so "1.25" becomes "+1.25". A
     * null or empty amount is stored unchanged and leaves positive at its previous value, false
     * for a new row.
     */
    public void setGoldAmount(String goldAmount) {
        if (!TextUtils.isEmpty(goldAmount)) {
            if (goldAmount.startsWith("-")) {
                setPositive(false);
            } else {
                goldAmount = "+" + goldAmount;
                setPositive(true);
            }
        }
        this.goldAmount = goldAmount;
        notifyPropertyChanged(24);
    }
}
