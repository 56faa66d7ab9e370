package org.veltarel.finance.trade.widget.patternlock;

/**
 * Contains default values for the pattern lock.
 */
public class PatternDefaults {
    // No default pattern hash is provided.
    public static final String DEFAULT_PATTERN_HASH = null;
}
