/*
 * Network model for a comment's location and its surrounding content, with private fields and
 * paired getters and setters. It holds two comment structures, normalTower (a NormalTowerBean) and
 * doubleTower (a single TradeCircleCommentModel), alongside towerStatus. It also carries the
 * message type, author uid and nick, text content, topics, article, reward info and images.
 * Nothing is initialised, so every reference getter returns null until its setter is called.
 */
package com.veltarel.circle.model;

import com.veltarel.circle.base.module.TradeCircleArticleModel;
import com.veltarel.circle.base.module.TradeCircleCommentModel;
import com.veltarel.circle.base.module.TradeCircleImageModel;
import com.veltarel.circle.base.module.TradeCirlceTopicModule;
import com.veltarel.circle.base.module.TradeRewardInfoModule;

import java.util.ArrayList;
import java.util.List;

import org.veltarel.netmodel.BaseModel;

public class CommentLocationModel extends BaseModel {


    private NormalTowerBean normalTower;

    /**
     * A String, not an int like messageType; callers compare it as text.
     */
    private String towerStatus;

    private TradeCircleCommentModel doubleTower;

    private int messageType;

    private String uid;

    private String content;

    private String nick;

    private List<TradeCirlceTopicModule> aTopic;

    private TradeCircleArticleModel article;

    /**
     * The field name uses an underscore while its accessors are getRewardInfo and setRewardInfo.
     */
    private TradeRewardInfoModule reward_info;

    /**
     * Declared as the concrete ArrayList, and its getter and setter use the same type.
     */
    private ArrayList<TradeCircleImageModel> images;

    public NormalTowerBean getNormalTower() {
        return normalTower;
    }

    public void setNormalTower(NormalTowerBean normalTower) {
        this.normalTower = normalTower;
    }

    public String getTowerStatus() {
        return towerStatus;
    }

    public void setTowerStatus(String towerStatus) {
        this.towerStatus = towerStatus;
    }

    public TradeCircleCommentModel getDoubleTower() {
        return doubleTower;
    }

    public void setDoubleTower(TradeCircleCommentModel doubleTower) {
        this.doubleTower = doubleTower;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public TradeRewardInfoModule getRewardInfo() {
        return reward_info;
    }

    public void setRewardInfo(TradeRewardInfoModule reward_info) {
        this.reward_info = reward_info;
    }

    /**
     * Accessor names keep the field's lowercase a: getaTopic and setaTopic.
     */
    public List<TradeCirlceTopicModule> getaTopic() {
        return aTopic;
    }

    public void setaTopic(List<TradeCirlceTopicModule> aTopic) {
        this.aTopic = aTopic;
    }

    public TradeCircleArticleModel getArticle() {
        return article;
    }

    public void setArticle(TradeCircleArticleModel article) {
        this.article = article;
    }

    /**
     * Returns the stored list itself, so changes by the caller are seen by this model.
     */
    public ArrayList<TradeCircleImageModel> getImages() {
        return images;
    }

    public void setImages(ArrayList<TradeCircleImageModel> images) {
        this.images = images;
    }

}
