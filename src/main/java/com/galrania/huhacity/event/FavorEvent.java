/*
 * Immutable event carrying one boolean like state, set at construction.
 */
package com.galrania.huhacity.event;

/**
 * 公益项目点赞状态改变
 */
public class FavorEvent {
    private boolean liked;

    public FavorEvent(boolean liked) {
        this.liked = liked;
    }

    public boolean isLiked() {
        return liked;
    }
}
