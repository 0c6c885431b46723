/*
 * Immutable event whose only payload is the id string passed to its constructor.
 */
package com.galrania.huhacity.event;

/**
 * 商情帮创建成功，携带新建的id
 */
public class BangCreatedEvent {
    private String id;

    public BangCreatedEvent(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
