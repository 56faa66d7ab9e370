/*
 * A unit of work run with no arguments and no result.
 */
package org.ellalix.utils.task;

public interface Task {

    public void run();

}
