/*
 * Declares the native formula evaluator that turns rows of string values into a Result.
 */
package org.veltarel.cIndicator;

import java.util.ArrayList;
import java.util.HashMap;

public class Indicator {

    public static native Result parseIndicator(ArrayList<HashMap<String, String>> valueList, String formula);
}
