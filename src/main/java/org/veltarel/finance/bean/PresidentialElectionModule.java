/*
 * Holds a final result that is -1 until set, plus optional vote detail.
 */
package org.veltarel.finance.bean;

import org.veltarel.netmodel.BaseModel;

/*
美国总统选举竞猜数据结构
 */

public class PresidentialElectionModule extends BaseModel{

    public int finallyResult = -1;
    public PresidentialElectionDetail detailData;

    /**
     * Joins the numbers with no separators, so the parts are not delimited. For example, result -1
     * with votes 3, 10 and 0 gives "-13100".
     */
    @Override
    public String toString() {
        String ret = "";
        ret += String.valueOf(this.finallyResult);

        if (detailData != null) {
            ret += String.valueOf(detailData.bdVote);
            ret += String.valueOf(detailData.tlpVote);
            ret += String.valueOf(detailData.unVote);
        }

        return ret;
    }
}
