/*
 * Builds the details sections of a meeting with the default parser's rules.
 */
package com.selbero.azimov.parsers;

import com.selbero.azimov.details.DetailsView;
import com.selbero.azimov.model.DataObject;

/**
 * The details sections of a meeting.
 */
public class MeetingDetailsParser extends DefaultDetailsParser {

    public MeetingDetailsParser(DataObject dataObject, DetailsView view) {
        super(dataObject, view);
    }
}
