/*
 * Holds a name and two codes; toString returns H_NAME, so any list or view that renders this
 * object through toString shows the name and shows null if H_NAME was never set.
 */
package com.galteren.www.models;

public class CoopParameters
{
    public String H_NAME;
    public String C_CODE;
    public String H_CODE;

    public CoopParameters() {
    }

    @Override
    public String toString() {
        return H_NAME;
    }
}
