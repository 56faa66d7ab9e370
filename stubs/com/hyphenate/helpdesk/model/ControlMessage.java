// Stand-in for the Easemob helpdesk SDK's ControlMessage: the visitor's answer to an evaluation request.
package com.hyphenate.helpdesk.model;

import java.util.List;

public class ControlMessage {

    private final EvaluationInfo request;
    private final String summary;
    private final int level;
    private final String degreeId;
    private final List<EvaluationInfo.TagInfo> tags;

    ControlMessage(EvaluationInfo request, String summary, int level, String degreeId, List<EvaluationInfo.TagInfo> tags) {
        this.request = request;
        this.summary = summary;
        this.level = level;
        this.degreeId = degreeId;
        this.tags = tags;
    }

    public int getLevel() {
        return level;
    }

    public List<EvaluationInfo.TagInfo> getTags() {
        return tags;
    }
}
