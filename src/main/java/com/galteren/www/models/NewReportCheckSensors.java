package com.galteren.www.models;

public class NewReportCheckSensors
{
    public String U_CODE;
    public String U_NAME;
    private boolean selected;

    public NewReportCheckSensors() {
    }

    public String getTitle() {
        return U_NAME;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Only U_NAME is used as the text form, as the report screen's spinner shows it.
     */
    @Override
    public String toString() {
        return U_NAME;
    }
}
