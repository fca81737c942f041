/*
 * Serializable record of one project. Every value is a String, including age, chick counts,
 * weights and the start and end dates, so callers must parse them before any arithmetic.
 */
package com.galteren.www.models;

import java.io.Serializable;

public class Projects implements Serializable
{
    public String AGE;
    public String TOTAL_GR;
    public String S_CODE;
    public String DEAD_CHICKS;
    public String ST_DATE;
    public String PROJECT_NUMBER;
    public String H_CODE;
    public String C_CODE;
    public String CLOSE_PROJECT;
    public String END_DATE;
    public String DEAD_CHICKS_DIFF;
    public String CHICK_COUNTER;
    public String DAILY_GR;
}
