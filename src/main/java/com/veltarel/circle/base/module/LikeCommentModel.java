/*
 * Describes one user who liked a comment: nick, uid, face image, a timestamp kept as a string, and
 * a numeric id.
 */
package com.veltarel.circle.base.module;

import org.veltarel.netmodel.BaseModel;

public class LikeCommentModel extends BaseModel {
    public String nick;
    public String uid;
    public String face;
    public String timestamp;
    public int id;
}
