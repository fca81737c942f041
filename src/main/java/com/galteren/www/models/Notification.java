package com.galteren.www.models;

import com.galteren.www.statics.modStatic;

public class Notification
{
    public String MESSAGE;

    /**
     * INSERT_TIME must match the first pattern, with no zone; the result puts the day first and
     * abbreviates the month.
     */
    public String getDate() {
        String reg2St = "yyyy-MM-dd'T'HH:mm:ss";
        String reg2St2 = "dd, MMM yyyy HH:mm";
        return  modStatic.formateDateFromstring(reg2St,reg2St2,INSERT_TIME);
    }

    public String getMessage() {
        return MESSAGE;
    }

    public String INSERT_TIME;
}
