/*
 * Serializable record with temperature and humidity kept as Strings, its codes and names, and an
 * insert time string.
 */
package com.galteren.www.models;

import java.io.Serializable;

public class Subdoors implements Serializable
{
    public String H_CODE;
    public String INSERT_TIME;
    public String HUMIDITY;
    public String S_NAME;
    public String TEMPERATURE;
    public String C_CODE;
    public String S_CODE;
    public String U_NAME;
}
