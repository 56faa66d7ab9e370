package org.veltarel.finance;

import java.util.HashMap;
import java.util.Map;

import backend.Backend;

/** A trade-circle post put in the backend's feed (Content.posts) as a user wrote it now. */
public final class Posts {

    private Posts() {
    }

    /** The post, added after the feed's others; the caller may put more of its fields (messageType, vote...). */
    public static Map<String, Object> add(Backend backend, String id, String uid, String content) {
        Map<String, Object> post = new HashMap<String, Object>();
        post.put("id", id);
        post.put("uid", uid);
        post.put("content", content);
        post.put("time", Backend.now());
        backend.content().posts.add(post);
        return post;
    }
}
