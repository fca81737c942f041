/*
 * Holds one set of limits as double min and max pairs, each with a matching *_CONT string, plus
 * notification channels, ids and owner codes.
 */
package com.galteren.www.models;

public class Settings
{

    /**
     * An unset double reads as 0.0, so a missing limit cannot be told apart from a real zero
     * limit.
     */
    public double AIRV_MIN;
    public double WATER_MIN;
    public String CO2_CONT;
    public double AIRQUALITY_MAX;
    public String AIRV_CONT;
    public String TEMP_CONT;
    public double TEMPSENSE_MAX;
    public double AIRV_MAX;
    public String WATER_CONT;
    public String HUM_CONT;
    public double PRESSURE_MIN;
    public String TEMPSENSE_CONT;
    public double FEED_MAX;
    public String TWITTER;
    public String NOTIFICATION;
    public String PRESSURE_CONT;
    public double TEMPSENSE_MIN;
    public double HUMIDITY_MAX;
    public double LAMP_MAX;
    public String FEED_CONT;
    public double TEMPERATURE_MAX;
    public double HUMIDITY_MIN;
    /**
     * USER_ID, ID and S_USER_ID are int and default to 0 when unset.
     */
    public int USER_ID;
    public int ID;
    public double AIRQUALITY_MIN;
    public String EMAIL;
    public double LAMP_MIN;
    public double FEED_MIN;
    public double TEMPERATURE_MIN;
    public double PRESSURE_MAX;
    public String LAMP_CONT;
    public int S_USER_ID;
    public double CO2_MIN;
    public String C_CODE;
    public String AIR_CONT;
    public double CO2_MAX;
    public String H_CODE;
    public double WATER_MAX;


}
