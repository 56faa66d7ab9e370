// Stand-in for the Easemob helpdesk SDK's MessageHelper: tells what helpdesk content a message carries and hands it out.
package com.hyphenate.helpdesk.model;

import com.hyphenate.chat.Message;

public class MessageHelper {

    public enum ExtMsgType {
        GeneralMsg, RobotMenuMsg, ArticlesMsg, EvaluationMsg, ToCustomServiceMsg
    }

    public static ExtMsgType getMessageExtType(Message message) {
        if (message.getContent(RobotMenuInfo.class) != null) {
            return ExtMsgType.RobotMenuMsg;
        }
        if (message.getContent(ArticlesInfo.class) != null) {
            return ExtMsgType.ArticlesMsg;
        }
        if (message.getContent(EvaluationInfo.class) != null) {
            return ExtMsgType.EvaluationMsg;
        }
        if (message.getContent(ToCustomServiceInfo.class) != null) {
            return ExtMsgType.ToCustomServiceMsg;
        }
        return ExtMsgType.GeneralMsg;
    }

    public static RobotMenuInfo getRobotMenu(Message message) {
        return message.getContent(RobotMenuInfo.class);
    }

    public static ArticlesInfo getArticlesMessage(Message message) {
        return message.getContent(ArticlesInfo.class);
    }

    public static EvaluationInfo getEvalRequest(Message message) {
        return message.getContent(EvaluationInfo.class);
    }

    public static ToCustomServiceInfo getToCustomServiceInfo(Message message) {
        return message.getContent(ToCustomServiceInfo.class);
    }
}
