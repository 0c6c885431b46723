/*
 * Immutable event holding a category id and a city id, both given at construction.
 */
package com.galrania.huhacity.event;

/**
 * 频道（分类/城市）改变
 */
public class ChannelChangeEvent {
    private String categoryId;
    private String cityId;

    public ChannelChangeEvent(String categoryId, String cityId) {
        this.categoryId = categoryId;
        this.cityId = cityId;
    }
}
