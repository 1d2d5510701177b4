package com.selbero.azimov.model;

/**
 * An object of the event data (a venue, a session, a meeting ...), known by its serial and type.
 * Each kind fills these fields from its own data.
 */
public abstract class DataObject {

    protected long serial;
    protected String originalSerial;
    protected String type;
    protected String subType;
    protected String name;

    public long getSerial() {
        return serial;
    }

    public String getOriginalSerial() {
        return originalSerial;
    }

    public String getType() {
        return type;
    }

    public String getSubType() {
        return subType;
    }

    public String name() {
        return name;
    }
}
