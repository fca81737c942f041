/*
 * Holds a message and its insert time, and hands that time to modStatic to format it for display.
 */
package com.galteren.www.models;

import com.galteren.www.statics.modStatic;

public class Notification
{
    public String MESSAGE;

    public String getDate() {
        // INSERT_TIME must follow this pattern, with a literal T between the date and a time given
        // to the second, for the conversion to match.
        String inputFormat = "yyyy-MM-dd'T'HH:mm:ss";
        String outputFormat = "dd, MMM yyyy HH:mm";
        return  modStatic.formateDateFromstring(inputFormat,outputFormat,INSERT_TIME);
    }

    public String getMessage() {
        return MESSAGE;
    }

    public String INSERT_TIME;
}
