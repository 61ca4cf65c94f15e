/*
 * Holds one event as the service sends it. That is up to three contacts with name, phone and email
 * each; dates and times as text; links to register and donate; ticket text; and venue coordinates.
 * A fresh instance has ID_INVALID, empty text, coordinates of 0.0 and an empty DUFaultInfo. The
 * page built from it then has no header section, and no field needs a null check.
 */
package org.solberio.membership.webservice;

/**
 * One event in full, read by GetEventDetailRequest. Strings start empty so that
 * DUEventDetailActivity can test each with length().
 */
public class DUEventDetail {

    //***** Members *****

    public Integer eventID;
    public String eventTitle;
    public String eventDescription;
    public String eventLocation;
    /**
     * First of three contact sets; each set has a name, phone and email in that order.
     */
    public String eventContact;
    public String eventPhone;
    public String eventEmail;
    public String eventContact2;
    public String eventPhone2;
    public String eventEmail2;
    public String eventContact3;
    public String eventPhone3;
    public String eventEmail3;
    public String eventDate;
    public String eventTime;
    public String eventRegOnlineUrl;
    public String eventCity;
    public String eventZipCode;
    public String eventTicketInfo;
    /**
     * Service date-time text, turned into "Sun, Mar 14, 2027 6:00 PM" style by Utils.dateDecode;
     * an empty value stays empty.
     */
    public String eventStartDateTime;
    public String eventEndDateTime;
    public String eventTicketSaleCutOffDate;
    public String eventDonateOnlineUrl;
    public Double eventVenueLatitude;
    public Double eventVenueLongitude;
    public String eventType;
    /**
     * Fresh and empty unless the service reports a fault for this event.
     */
    public DUFaultInfo eventDetailFaultInfo;

    //***** Initializers *****

    public DUEventDetail() {
        this.eventID = WebService.ID_INVALID;
        this.eventTitle = "";
        this.eventDescription = "";
        this.eventLocation = "";
        this.eventContact = "";
        this.eventPhone = "";
        this.eventEmail = "";
        this.eventContact2 = "";
        this.eventPhone2 = "";
        this.eventEmail2 = "";
        this.eventContact3 = "";
        this.eventPhone3 = "";
        this.eventEmail3 = "";
        this.eventDate = "";
        this.eventTime = "";
        this.eventRegOnlineUrl = "";
        this.eventCity = "";
        this.eventZipCode = "";
        this.eventTicketInfo = "";
        this.eventStartDateTime = "";
        this.eventEndDateTime = "";
        this.eventTicketSaleCutOffDate = "";
        this.eventDonateOnlineUrl = "";
        this.eventVenueLatitude = 0.0;
        this.eventVenueLongitude = 0.0;
        this.eventType = "";
        this.eventDetailFaultInfo = new DUFaultInfo();
    }
}
