/*
 * Response model whose data field carries a list of GroupTagModule entries alongside
 * BaseRespModel's own fields.
 */
package com.veltarel.publish.model;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.ArrayList;

import org.ellalix.widget.tag.GroupTagModule;

public class GroupTagInfo extends BaseRespModel {
    public ArrayList<GroupTagModule> data;
}
