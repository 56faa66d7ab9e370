// Stand-in for the Easemob SDK's message body: what a message carries.
package com.hyphenate.chat;

public abstract class EMMessageBody {
}
