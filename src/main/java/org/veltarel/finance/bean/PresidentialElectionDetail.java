/*
 * Three int vote counts, bdVote, tlpVote and unVote, each 0 until set.
 */
package org.veltarel.finance.bean;

import org.veltarel.netmodel.BaseModel;

public class PresidentialElectionDetail extends BaseModel {
    public int bdVote;   //希拉里
    public int tlpVote;      //川普
    public int unVote;
}
