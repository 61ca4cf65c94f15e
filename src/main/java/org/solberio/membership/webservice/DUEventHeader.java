/*
 * Short form of one event, one per row of the events list. The list shows only the title, date and
 * city; the ID picks the detail to open. Defaults match DUEventDetail's.
 */
package org.solberio.membership.webservice;

/**
 * One event as listed by GetEventHeadersByStateRequest.
 */
public class DUEventHeader {

    //***** Members *****

    public Integer eventID;
    public String eventTitle;
    /**
     * Text shown exactly as sent, for example "3/14/2027".
     */
    public String eventDate;
    public String eventCity;
    public String eventZipCode;
    public Double eventVenueLatitude;
    public Double eventVenueLongitude;
    public String eventType;
    public DUFaultInfo eventHeaderFaultInfo;

    //***** Initializers *****

    public DUEventHeader() {
        this.eventID = WebService.ID_INVALID;
        this.eventTitle = "";
        this.eventDate = "";
        this.eventCity = "";
        this.eventZipCode = "";
        this.eventVenueLatitude = 0.0;
        this.eventVenueLongitude = 0.0;
        this.eventType = "";
        this.eventHeaderFaultInfo = new DUFaultInfo();
    }
}
