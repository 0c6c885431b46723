package com.galrania.huhacity.datas.entities_v3;

public class PintuanDetailServiceEntity {

    private String serviceId;
    private String serviceInfo;
    private String serviceName;

    public String getServiceId() {
        return serviceId;
    }

    public String getServiceInfo() {
        return serviceInfo;
    }

    public String getServiceName() {
        return serviceName;
    }
}
