/*
 * BaseRespModel subclass whose data field holds a list of ArticleModule entries.
 */
package org.veltarel.finance.trade.modules;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.ArrayList;

public class MoreArticleInfo extends BaseRespModel {

    public ArrayList<ArticleModule> data;
}
