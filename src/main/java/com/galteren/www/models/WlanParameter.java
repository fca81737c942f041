/*
 * Holds a Name, an Ssid and two password strings, PasswordA and Password.
 */
package com.galteren.www.models;

public class WlanParameter
{
    public String PasswordA;
    public String Name;
    public String Password;
    public String Ssid;
}
