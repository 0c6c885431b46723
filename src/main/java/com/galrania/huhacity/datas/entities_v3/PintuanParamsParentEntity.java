/*
 * Specification group holding a name, its list of options, and the option the user picked. The
 * selection is the only field with a setter.
 */
package com.galrania.huhacity.datas.entities_v3;

import java.util.List;

public class PintuanParamsParentEntity {

    /**
     * Stores the chosen option's name rather than an index into specificationParams.
     */
    private String selectedParamName;
    private String specificationName;
    private List<PintuanParamsEntity> specificationParams;

    public String getSelectedParamName() {
        return selectedParamName;
    }

    public void setSelectedParamName(String selectedParamName) {
        this.selectedParamName = selectedParamName;
    }

    public String getSpecificationName() {
        return specificationName;
    }

    public List<PintuanParamsEntity> getSpecificationParams() {
        return specificationParams;
    }
}
