/*
 * Calls SimpleSocketClient on a loopback port where nothing listens, and checks that it returns a
 * non-null reply without "OK" instead of throwing.
 */
package com.galteren.www.Socket;

import com.galteren.www.StandIns;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

public class SimpleSocketClientTest {

    @Test
    public void answersATextWithoutOkWhereNothingListens() throws Exception {
        String reply = new SimpleSocketClient().SimpleSocketClient("Q=S&C=Home&D=abc", "127.0.0.1", String.valueOf(StandIns.freePort()));

        assertNotNull(reply);
        assertFalse(reply.contains("OK"));
    }
}
