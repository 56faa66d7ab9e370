/*
 * Collects colors and quote models for a RichEditText and applies them all in build, which returns
 * that same edit text.
 */
package org.ellalix.emoji.rich;

import java.util.List;

import org.ellalix.emoji.rich.listener.RichJumpListener;
import org.ellalix.emoji.rich.model.RichQuoteModel;
import org.ellalix.emoji.rich.model.RichUserModel;

public class RichEditTextBuilder {
    private RichEditText editText;
    /**
     * Colors are kept as strings and handed unchanged to setColorTopic and setColorAtUser.
     */
    private String topicColor = "#0000FF";
    private String userColor = "#f77521";
    private List<RichUserModel> atUsers;
    private RichJumpListener jumpListener;
    private List<RichQuoteModel> quoteModels;

    public RichEditTextBuilder setEditText(RichEditText editText) {
        this.editText = editText;
        return this;
    }

    public RichEditTextBuilder setQuoteModels(List<RichQuoteModel> quoteModels) {
        this.quoteModels = quoteModels;
        return this;
    }

    public RichEditTextBuilder setTopicColor(String topicColor) {
        this.topicColor = topicColor;
        return this;
    }

    /**
     * setEditText must have been called first, or this throws a NullPointerException; settings are
     * applied in this order on each call.
     */
    public RichEditText build() {
        editText.setEditTextAtUtilJumpListener(jumpListener);
        editText.setUsersAndQuotes(atUsers, quoteModels);
        editText.setColorAtUser(userColor);
        editText.setColorTopic(topicColor);
        return editText;
    }
}
