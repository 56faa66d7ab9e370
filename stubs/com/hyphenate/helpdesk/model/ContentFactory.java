// Stand-in for the Easemob helpdesk SDK's ContentFactory: builds the helpdesk contents a message can carry.
package com.hyphenate.helpdesk.model;

import java.util.List;

public class ContentFactory {

    public static AgentIdentityInfo createAgentIdentityInfo(String agentName) {
        return new AgentIdentityInfo(agentName);
    }

    public static VisitorInfo createVisitorInfo(VisitorInfo info) {
        return info != null ? info : new VisitorInfo();
    }

    public static RobotMenuIdInfo createRobotMenuIdInfo(RobotMenuIdInfo info) {
        return info != null ? info : new RobotMenuIdInfo();
    }

    public static ControlMessage createEvaluationResponse(EvaluationInfo request, String summary, int level,
                                                          String degreeId, List<EvaluationInfo.TagInfo> tags) {
        return new ControlMessage(request, summary, level, degreeId, tags);
    }
}
