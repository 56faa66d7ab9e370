/*
 * Holds a prompt title and message, defaulting to a fixed nickname-change notice.
 */
package org.veltarel.finance.event.nickname;

/**
 * 修改昵称提示的标题和内容
 */

public class MessageStrings {
    public String title = "修改昵称";
    public String message = "您还未修改昵称，请修改后在进行操作，谢谢！";
}
