/*
 * Holds one set of limits and switches: min and max pairs, *_CONT flags, eight RELAY fields, a
 * buzzer field and notification channels. All of these are Strings. The three user ids and
 * MINU_TES are int, and the four insert and update fields are Date.
 */
package com.galteren.www.models;

import java.util.Date;

public class ServerParameter
{
    /**
     * S_USER_ID, USER_ID and U_USER_ID are int, so an unset one reads as 0 rather than null.
     */
    public int S_USER_ID;
    public String TWITTER;
    /**
     * Limits here are Strings, while Settings holds the same kinds of limits as double, so moving
     * values between the two needs conversion.
     */
    public String HUMIDITY_MAX;
    public String IS_DONE;
    public String CO2_MAX;
    public String TEMP_CONT;
    public String LAMP_CONT;
    public String AIR_CONT;
    public String H_CODE;
    public String EMAIL;
    public String LAMPL_MAX;
    public String PRESSURE_MAX;
    public String LAMPR_MAX;
    public String AIRQUALITY_MAX;
    public String TEMPERATURE_MIN;
    public String CO2_MIN;
    public String U_CODE;
    public int USER_ID;
    public String ID;
    public String HUM_CONT;
    public String AIRQUALITY_MIN;
    public String RELAY_7;
    public String NOTIFICATION;
    public String RELAY_6;
    public String RELAY_5;
    public String LAMP_MIN;
    public String CO2_CONT;
    public String RELAY_4;
    public String RELAY_3;
    public String C_CODE;
    public String LAMPR_MIN;
    public String RELAY_2;
    public String LAMPL_MIN;
    public String RELAY_1;
    /**
     * MINU_TES defaults to 0 when not set.
     */
    public int MINU_TES;
    public String BUZZER;
    /**
     * Insert and update moments are split into separate date and time fields, four Date fields in
     * all.
     */
    public Date INSERT_DATE;
    public String LAMP_MAX;
    public Date INSERT_TIME;
    public String PRESSURE_MIN;
    public Date UPDATE_TIME;
    public String RELAY_8;
    public String IS_DELETED;
    public Date UPDATE_DATE;
    public String HUMIDITY_MIN;
    public String TEMPERATURE_MAX;
    public int U_USER_ID;
}
