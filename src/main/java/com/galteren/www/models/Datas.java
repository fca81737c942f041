/*
 * Serializable record of one set of readings, alarms and feed figures together with owner codes
 * and names. Every reading is held as a String, so callers must parse a value before comparing it
 * or doing arithmetic with it. A list of DataChild items travels with the record.
 */
package com.galteren.www.models;

import java.io.Serializable;
import java.util.ArrayList;

public class Datas implements Serializable
{
    public String MASTER_NUMBER;
    public String CLIENT_TYPE;
    /**
     * The time is a raw String with no parsing or format check here.
     */
    public String INSERT_TIME;
    public String SCALES_SENSOR;
    public String ALARM;
    public String AN12V;
    public String AIRV_SENSOR;
    public String AIRV5;
    public String U_CODE;
    public String FEED_DAILY;
    public String FRIDGE_SENSOR;
    public String PRESSURE_SENSOR;
    public String WATER_SENSOR;
    public String ANNTC;
    public String U_NAME;
    public String ELECTRIC_SENSOR;
    public String FEED;
    public String HUM_SENSOR;
    public String FEED_RATIO;
    public String ALIVE_COUNT;
    public String FEED_MAX;
    public String ALARM2;
    public String AIRQUALITY;
    public String CO2_SENSOR;
    public String LAMP_SENSOR;
    public String LOADCELL;
    public String FEED_RESULT;
    public String AIRV5_SENSOR;
    public String LOADCELL_SENSOR;
    public String TEMPSENSE_SENSOR;
    public String WEATHER_SENSOR;
    public String SCALES;
    public String ALARM3;
    public String  TEMP_SENSE;
    public String FRIDGE;
    public String WATER;
    public String PRESSURE;
    public String LAMPM;
    public String HUMIDITY;
    public String SILO_SENSOR;
    public String CO2GAS;
    public String TEMPERATURE;
    public String TEMP_SENSOR;
    public String UNIT_ALIVE;
    /**
     * Created empty with each instance, so callers can add items without a null check. DataChild
     * is itself Serializable, so the list serializes along with the record.
     */
    public ArrayList<DataChild> datachilds=new ArrayList<>();
}
