/*
 * Holds a member's contact and renewal details with the front and back card images, as the service
 * returns them. Defaults mirror the other records: ID_INVALID, empty text, false, 0 and empty
 * fault infos.
 */
package org.solberio.membership.webservice;

/**
 * A member's record with the card images, read by GetMemberDataRequest and
 * AuthenticateMemberRequest.
 */
public class DUMember {

    //***** Embedded Types *****

    public static class DUMemberCardImages {

        // Members

        public String cardFront;
        /**
         * An empty card image decodes to no bitmap, so the card's ImageView holds a BitmapDrawable
         * with a null bitmap.
         */
        public String cardBack;
        public DUFaultInfo memberCardFaultInfo;

        // Constructors

        public DUMemberCardImages() {
            this.cardFront = "";
            this.cardBack = "";
            this.memberCardFaultInfo = new DUFaultInfo();
        }
    }

    //***** Members *****

    public Integer memberID;
    public String firstName;
    public String middleInitial;
    public String lastName;
    public String suffix;
    public String nickname;
    public String street1;
    public String city;
    /**
     * Copied into MembershipApp.stateAbbreviation on sign-in, which sets the events tab's state.
     */
    public String stateProvince;
    public String postalCode;
    public String country;
    public String phoneNumber1;
    public String phoneExtension1;
    public String phoneType1;
    public String phoneExtra1;
    public String email;
    public String memberLevel;
    /**
     * When true the profile hides its renewal section.
     */
    public Boolean isMajorDonor;
    public String lapseDate;
    /**
     * At 31 the profile reads "expires in 31 days" in the secondary colour with a green button. At
     * 30 or fewer the colour and button turn to the expired ones, and 0 reads "has expired".
     */
    public Integer daysUntilLapse;
    public DUMemberCardImages memberCardImages;
    public DUFaultInfo memberFaultInfo;

    //***** Initializers *****

    public DUMember() {
        // Saved to settings on sign-in, so a later start can fetch this member again.
        this.memberID = WebService.ID_INVALID;
        this.firstName = "";
        this.middleInitial = "";
        this.lastName = "";
        this.suffix = "";
        this.nickname = "";
        this.street1 = "";
        this.city = "";
        this.stateProvince = "";
        this.postalCode = "";
        this.country = "";
        this.phoneNumber1 = "";
        this.phoneExtension1 = "";
        this.phoneType1 = "";
        this.phoneExtra1 = "";
        this.email = "";
        this.memberLevel = "";
        this.isMajorDonor = false;
        this.lapseDate = "";
        this.daysUntilLapse = 0;
        this.memberCardImages = new DUMemberCardImages();
        this.memberFaultInfo = new DUFaultInfo();
    }
}
