package com.galrania.huhacity.datas.entities_v3;

public class PintuanParamsParentEntity {

    private String selectedParamName;
    private String specificationName;
    private String specificationParams;

    public String getSelectedParamName() {
        return selectedParamName;
    }

    public void setSelectedParamName(String selectedParamName) {
        this.selectedParamName = selectedParamName;
    }

    public String getSpecificationName() {
        return specificationName;
    }

    public String getSpecificationParams() {
        return specificationParams;
    }
}
