/*
 * Wraps a list of PosterEntity and returns the held list directly, not a copy.
 */
package com.galrania.huhacity.datas.dto_v3;

import com.galrania.huhacity.datas.entities_v3.PosterEntity;

import java.util.List;

public class NewspaperPosterDTO {

    private List<PosterEntity> posters;

    public List<PosterEntity> getPosters() {
        return posters;
    }
}
