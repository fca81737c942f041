/*
 * Serializable holder of a name and three codes: C_CODE, H_CODE and S_CODE.
 */
package com.galteren.www.models;

import java.io.Serializable;

public class Indoors implements Serializable
{
    public String H_NAME;
    public String C_CODE;
    public String H_CODE;
    public String S_CODE;
}
