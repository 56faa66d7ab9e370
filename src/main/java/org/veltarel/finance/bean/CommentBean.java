package org.veltarel.finance.bean;

import java.io.Serializable;

/**
 * A comment of a group message, as listed by GroupUnReadInfoBean; nothing reads its fields.
 */
public class CommentBean implements Serializable {
}
