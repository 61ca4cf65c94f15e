/*
 * Provides one shared, in-memory table of the 50 U.S. states and the 13 Canadian provinces and
 * territories. The table is built once, when instance() is first called, and this class never
 * changes it afterwards. Each row is a DUStatesProvinces holding a numeric ID, a full name, a
 * two-letter abbreviation and a province flag. Callers fetch a row by list position or by
 * abbreviation, or get either the whole list or only the U.S. rows. Every path reads the same
 * list, so a returned row is the shared object itself.
 */
package org.solberio.membership;

import java.util.ArrayList;

/**
 * Singleton: the private constructor leaves instance() as the only way to obtain a table.
 */
public class DULookupTables {

    //***** Embedded Types *****

    public static class DUStatesProvinces {

        // Members

        public Integer stateID;
        public String stateName;
        public String stateAbbreviation;
        /**
         * True for the Canadian rows (IDs 51 to 63) and false for the U.S. states (IDs 1 to 50);
         * getStatesProvincesArray filters on it, and a null value would throw there when unboxed.
         */
        public Boolean isProvince;

        // Constructors

        DUStatesProvinces(Integer id, String name, String abbreviation, Boolean province) {
            this.stateID = id;
            this.stateName = name;
            this.stateAbbreviation = abbreviation;
            this.isProvince = province;
        }

        /**
         * Returns the full name, so any code that turns a row into text through toString shows,
         * for example, "New York" rather than "NY".
         */
        @Override
        public String toString() {
            return this.stateName;
        }
    }

    //***** Members *****

    // Class

    private static DULookupTables instance = null;

    // Instance

    private final ArrayList<DUStatesProvinces> statesProvincesLU;

    //***** Accessors *****

    public static DULookupTables instance() {
        // Lazily builds the table on the first call; later calls return the same object, so every
        // caller shares one list.
        if(instance == null) {
            instance = new DULookupTables();
        }
        return instance;
    }

    /**
     * Looks up by position in the list rather than by comparing stateID: any negative value or any
     * value of 63 or more returns null, and a null id throws NullPointerException when it is
     * unboxed for the comparison.
     */
    public DUStatesProvinces getStatesProvincesByID(Integer id) {
        DUStatesProvinces result = null;
        if(id >= 0 && id < this.statesProvincesLU.size())
            result = this.statesProvincesLU.get(id);
        return result;
    }

    public DUStatesProvinces getStatesProvincesByAbbreviation(String abbreviation) {
        DUStatesProvinces result = null;
        // Linear scan in list order; the first row whose abbreviation matches ignoring case wins,
        // so "ny" and "NY" both return New York. With no match the result stays null, and a null
        // argument makes compareToIgnoreCase throw.
        for(int i = 0; i < this.statesProvincesLU.size(); i++) {
            if(this.statesProvincesLU.get(i).stateAbbreviation.compareToIgnoreCase(abbreviation) == 0) {
                result = this.statesProvincesLU.get(i);
                break;
            }
        }
        return result;
    }

    public ArrayList<DUStatesProvinces> getStatesProvincesArray(Boolean statesOnly) {
        // True builds a fresh list on each call; false returns the internal list itself, so
        // adding, removing or reordering it changes the table for every caller, including later
        // position lookups. A null argument throws when unboxed here.
        if(statesOnly) {
            // Holds only the rows whose isProvince is false, which are the 50 states in their
            // table order.
            ArrayList<DUStatesProvinces> result = new ArrayList<DUStatesProvinces>();
            for(int i = 0; i < this.statesProvincesLU.size(); i++)
                if(this.statesProvincesLU.get(i).isProvince == false)
                    result.add(this.statesProvincesLU.get(i));
            return result;
        } else
            return this.statesProvincesLU;
    };

    //***** Initializers *****

    private DULookupTables() {
        // Each row's list position equals its stateID minus one (Alabama, stateID 1, sits at
        // position 0). The states come first in alphabetical order, and the Canadian rows follow
        // from position 50; the position lookup and the states-only filter both read this order.
        this.statesProvincesLU = new ArrayList<DUStatesProvinces>();
        this.statesProvincesLU.add(new DUStatesProvinces(1, "Alabama", "AL", false));
        this.statesProvincesLU.add(new DUStatesProvinces(2, "Alaska", "AK", false));
        this.statesProvincesLU.add(new DUStatesProvinces(3, "Arizona", "AZ", false));
        this.statesProvincesLU.add(new DUStatesProvinces(4, "Arkansas", "AR", false));
        this.statesProvincesLU.add(new DUStatesProvinces(5, "California", "CA", false));
        this.statesProvincesLU.add(new DUStatesProvinces(6, "Colorado", "CO", false));
        this.statesProvincesLU.add(new DUStatesProvinces(7, "Connecticut", "CT", false));
        this.statesProvincesLU.add(new DUStatesProvinces(8, "Delaware", "DE", false));
        this.statesProvincesLU.add(new DUStatesProvinces(9, "Florida", "FL", false));
        this.statesProvincesLU.add(new DUStatesProvinces(10, "Georgia", "GA", false));
        this.statesProvincesLU.add(new DUStatesProvinces(11, "Hawaii", "HI", false));
        this.statesProvincesLU.add(new DUStatesProvinces(12, "Idaho", "ID", false));
        this.statesProvincesLU.add(new DUStatesProvinces(13, "Illinois", "IL", false));
        this.statesProvincesLU.add(new DUStatesProvinces(14, "Indiana", "IN", false));
        this.statesProvincesLU.add(new DUStatesProvinces(15, "Iowa", "IA", false));
        this.statesProvincesLU.add(new DUStatesProvinces(16, "Kansas", "KS", false));
        this.statesProvincesLU.add(new DUStatesProvinces(17, "Kentucky", "KY", false));
        this.statesProvincesLU.add(new DUStatesProvinces(18, "Louisiana", "LA", false));
        this.statesProvincesLU.add(new DUStatesProvinces(19, "Maine", "ME", false));
        this.statesProvincesLU.add(new DUStatesProvinces(20, "Maryland", "MD", false));
        this.statesProvincesLU.add(new DUStatesProvinces(21, "Massachusetts", "MA", false));
        this.statesProvincesLU.add(new DUStatesProvinces(22, "Michigan", "MI", false));
        this.statesProvincesLU.add(new DUStatesProvinces(23, "Minnesota", "MN", false));
        this.statesProvincesLU.add(new DUStatesProvinces(24, "Mississippi", "MS", false));
        this.statesProvincesLU.add(new DUStatesProvinces(25, "Missouri", "MO", false));
        this.statesProvincesLU.add(new DUStatesProvinces(26, "Montana", "MT", false));
        this.statesProvincesLU.add(new DUStatesProvinces(27, "Nebraska", "NE", false));
        this.statesProvincesLU.add(new DUStatesProvinces(28, "Nevada", "NV", false));
        this.statesProvincesLU.add(new DUStatesProvinces(29, "New Hampshire", "NH", false));
        this.statesProvincesLU.add(new DUStatesProvinces(30, "New Jersey", "NJ", false));
        this.statesProvincesLU.add(new DUStatesProvinces(31, "New Mexico", "NM", false));
        this.statesProvincesLU.add(new DUStatesProvinces(32, "New York", "NY", false));
        this.statesProvincesLU.add(new DUStatesProvinces(33, "North Carolina", "NC", false));
        this.statesProvincesLU.add(new DUStatesProvinces(34, "North Dakota", "ND", false));
        this.statesProvincesLU.add(new DUStatesProvinces(35, "Ohio", "OH", false));
        this.statesProvincesLU.add(new DUStatesProvinces(36, "Oklahoma", "OK", false));
        this.statesProvincesLU.add(new DUStatesProvinces(37, "Oregon", "OR", false));
        this.statesProvincesLU.add(new DUStatesProvinces(38, "Pennsylvania", "PA", false));
        this.statesProvincesLU.add(new DUStatesProvinces(39, "Rhode Island", "RI", false));
        this.statesProvincesLU.add(new DUStatesProvinces(40, "South Carolina", "SC", false));
        this.statesProvincesLU.add(new DUStatesProvinces(41, "South Dakota", "SD", false));
        this.statesProvincesLU.add(new DUStatesProvinces(42, "Tennessee", "TN", false));
        this.statesProvincesLU.add(new DUStatesProvinces(43, "Texas", "TX", false));
        this.statesProvincesLU.add(new DUStatesProvinces(44, "Utah", "UT", false));
        this.statesProvincesLU.add(new DUStatesProvinces(45, "Vermont", "VT", false));
        this.statesProvincesLU.add(new DUStatesProvinces(46, "Virginia", "VA", false));
        this.statesProvincesLU.add(new DUStatesProvinces(47, "Washington", "WA", false));
        this.statesProvincesLU.add(new DUStatesProvinces(48, "West Virginia", "WV", false));
        this.statesProvincesLU.add(new DUStatesProvinces(49, "Wisconsin", "WI", false));
        this.statesProvincesLU.add(new DUStatesProvinces(50, "Wyoming", "WY", false));
        // From here on isProvince is true: these 13 rows are the Canadian provinces and
        // territories, which getStatesProvincesArray(true) leaves out.
        this.statesProvincesLU.add(new DUStatesProvinces(51, "Alberta", "AB", true));
        this.statesProvincesLU.add(new DUStatesProvinces(52, "British Columbia", "BC", true));
        this.statesProvincesLU.add(new DUStatesProvinces(53, "Manitoba", "MB", true));
        this.statesProvincesLU.add(new DUStatesProvinces(54, "New Brunswick", "NB", true));
        this.statesProvincesLU.add(new DUStatesProvinces(55, "Newfoundland and Labrador", "NL", true));
        this.statesProvincesLU.add(new DUStatesProvinces(56, "Northwest Territories", "NT", true));
        this.statesProvincesLU.add(new DUStatesProvinces(57, "Nova Scotia", "NS", true));
        this.statesProvincesLU.add(new DUStatesProvinces(58, "Nunavut", "NU", true));
        this.statesProvincesLU.add(new DUStatesProvinces(59, "Ontario", "ON", true));
        this.statesProvincesLU.add(new DUStatesProvinces(60, "Prince Edward Island", "PE", true));
        this.statesProvincesLU.add(new DUStatesProvinces(61, "Quebec", "QC", true));
        this.statesProvincesLU.add(new DUStatesProvinces(62, "Saskatchewan", "SK", true));
        this.statesProvincesLU.add(new DUStatesProvinces(63, "Yukon", "YT", true));

    }
}
