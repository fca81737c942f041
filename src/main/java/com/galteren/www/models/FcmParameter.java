/*
 * Holds four string fields: an ID, a REGISTER_ID, a USER_ID and a CREATED_DATE.
 */
package com.galteren.www.models;

public class FcmParameter
{
    public String ID;
    public String REGISTER_ID;
    public String USER_ID;
    public String CREATED_DATE;
}
