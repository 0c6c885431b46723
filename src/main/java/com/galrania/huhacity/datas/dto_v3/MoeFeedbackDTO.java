/*
 * Holds a package-private babycomments list of MoeFeedbackEntity items, stored and returned by
 * reference with no copy or null check.
 */
package com.galrania.huhacity.datas.dto_v3;

import com.galrania.huhacity.datas.entities_v3.MoeFeedbackEntity;

import java.util.List;

public class MoeFeedbackDTO {
    List<MoeFeedbackEntity> babycomments;

    public List<MoeFeedbackEntity> getBabycomments() {
        return babycomments;
    }

    public void setBabycomments(List<MoeFeedbackEntity> babycomments) {
        this.babycomments = babycomments;
    }
}
