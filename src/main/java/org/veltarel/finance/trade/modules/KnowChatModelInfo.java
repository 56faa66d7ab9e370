/*
 * Response wrapper whose data lists KnowChatModel messages.
 */
package org.veltarel.finance.trade.modules;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.ArrayList;

public class KnowChatModelInfo extends BaseRespModel {

    public ArrayList<KnowChatModel> data;

}
