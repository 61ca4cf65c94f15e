package org.solberio.membership.webservice;

/**
 * The outcome of a call that stores something, read by RegisterDeviceTokenRequest.
 */
public class DUResult {

    //***** Members *****

    public Boolean resultIsSuccessful;
    public Integer resultInsertedID;
    public DUFaultInfo resultFaultInfo;

    //***** Initializers *****

    public DUResult() {
        this.resultIsSuccessful = false;
        this.resultInsertedID = WebService.ID_INVALID;
        this.resultFaultInfo = new DUFaultInfo();
    }
}
