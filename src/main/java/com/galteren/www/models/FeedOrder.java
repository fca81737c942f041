/*
 * Holds one order's codes, numbers and status flags as Strings. The update and insert dates and
 * UPDATE_TIME are java.util.Date, while INSERT_TIME stays a String.
 */
package com.galteren.www.models;

import java.util.Date;

public class FeedOrder
{
    public Date UPDATE_DATE;
    public String C_CODE;
    public String H_CODE;
    public Date UPDATE_TIME;
    public Date INSERT_DATE;
    public String ID;
    public String INSERT_TIME;
    public String F_CODE;
    public String ORDER_CLOSE;
    public String QORDER;
    public String ORDER_NUMBER;
    public String PROJECT_NUMBER;
    public String IS_DELETED;
}
