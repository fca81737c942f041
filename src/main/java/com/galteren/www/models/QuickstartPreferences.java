/*
 * Two public string constants give every piece of code that refers to them the same spelling.
 */
package com.galteren.www.models;

public class QuickstartPreferences
{
    public static final String SENT_TOKEN_TO_SERVER = "sentTokenToServer";
    public static final String REGISTRATION_COMPLETE = "registrationComplete";
}
