/*
 * Plain holder pairing U_CODE with U_NAME; callers assign the public fields directly.
 */
package com.galteren.www.models;

public class Clients
{
    public String U_CODE;
    public String U_NAME;

    public Clients() {
    }
}
