/*
 * Checks that DataBase keeps only one stored login: after two addClient calls, a newly opened
 * DataBase lists just the second one, with its user and pass.
 */
package com.galteren.www.localdatabase;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DataBaseTest {

    @Test
    public void storesTheSignedInUserInPlaceOfTheOneBefore() {
        DataBase db = new DataBase(RuntimeEnvironment.getApplication());
        // A new test application has no stored login yet, so the list starts empty.
        assertEquals(0, db.ListClient().size());

        db.addClient("old", "secret1");
        db.addClient("demo", "demo123");

        DataBase reopened = new DataBase(RuntimeEnvironment.getApplication());
        assertEquals(1, reopened.ListClient().size());
        assertEquals("demo", reopened.ListClient().get(0).get("user"));
        assertEquals("demo123", reopened.ListClient().get(0).get("pass"));
    }
}
