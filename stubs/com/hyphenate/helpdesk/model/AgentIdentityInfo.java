// Stand-in for the Easemob helpdesk SDK's agent content: which agent (or agent group) a chat goes to.
package com.hyphenate.helpdesk.model;

public class AgentIdentityInfo {

    private final String agentName;

    AgentIdentityInfo(String agentName) {
        this.agentName = agentName;
    }

    public String getAgentName() {
        return agentName;
    }
}
