/*
 * Model with two counts, a comment list and an int needLike, each behind a getter and setter.
 */
package com.veltarel.circle.model;

import com.veltarel.circle.base.module.TradeCircleCommentModel;

import java.util.List;

import org.veltarel.netmodel.BaseModel;

public class NormalTowerBean extends BaseModel {
    /**
     * Stored separately from commentList; nothing here keeps it equal to the list size.
     */
    private int commentNum;

    private List<TradeCircleCommentModel> commentList;

    private int likeNum;

    /**
     * An int field with no defined meaning in this file; it defaults to 0.
     */
    private int needLike;

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public List<TradeCircleCommentModel> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<TradeCircleCommentModel> commentList) {
        this.commentList = commentList;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public int getNeedLike() {
        return needLike;
    }

    public void setNeedLike(int needLike) {
        this.needLike = needLike;
    }

}
