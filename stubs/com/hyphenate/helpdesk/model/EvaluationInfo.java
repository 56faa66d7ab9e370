// Stand-in for the Easemob helpdesk SDK's EvaluationInfo: an agent's request to rate the service, with its grades.
package com.hyphenate.helpdesk.model;

import java.util.ArrayList;
import java.util.List;

public class EvaluationInfo {

    private final List<Degree> degrees = new ArrayList<Degree>();

    /** The grade whose level is the given star count, or null. */
    public Degree getDegree(int level) {
        for (Degree degree : degrees) {
            if (degree.getLevel() == level) {
                return degree;
            }
        }
        return null;
    }

    public static class Degree {
        private final int level;
        private final String id;

        public Degree(int level, String id) {
            this.level = level;
            this.id = id;
        }

        public int getLevel() {
            return level;
        }

        public String getId() {
            return id;
        }
    }

    public static class TagInfo {
        private String name;

        public String getName() {
            return name;
        }
    }
}
