package org.veltarel.finance.common;

/**
 * 等同 EmptyActivity
 */
public class SingleTopEmptyActivity extends EmptyActivity {
}
