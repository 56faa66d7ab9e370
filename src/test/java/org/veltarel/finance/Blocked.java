package org.veltarel.finance;

import static org.junit.Assert.fail;

/**
 * A step that a first-commit hidden string (an emptied literal "") stops: the step is run and must
 * fail inside the named method, where the "" is read (README: what the hidden strings block).
 */
public final class Blocked {

    public interface Step {
        void run() throws Exception;
    }

    private Blocked() {
    }

    /** Runs step and answers what it threw inside className.method; fails when it went through. */
    public static Throwable at(Step step, String className, String method) {
        try {
            step.run();
        } catch (Throwable thrown) {
            for (Throwable t = thrown; t != null; t = t.getCause()) {
                for (StackTraceElement e : t.getStackTrace()) {
                    if (e.getClassName().equals(className) && e.getMethodName().equals(method)) {
                        return t;
                    }
                }
            }
            throw new AssertionError("stopped elsewhere than " + className + "." + method, thrown);
        }
        fail("went through " + className + "." + method + ", which reads a hidden string");
        return null;
    }
}
