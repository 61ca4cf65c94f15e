package org.solberio.membership.webservice;

/**
 * A fault the service reports beside, or in place of, the data asked for.
 */
public class DUFaultInfo {

    //***** Members *****

    public Integer faultInfoID;
    public String faultInfoDesc;
    public String faultInfoDisplayDesc;

    //***** Initializers *****

    public DUFaultInfo() {
        this.faultInfoID = WebService.ID_INVALID;
        this.faultInfoDesc = "";
        this.faultInfoDisplayDesc = "";
    }
}
