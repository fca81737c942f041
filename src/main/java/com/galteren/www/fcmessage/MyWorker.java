/*
 * Declares an empty class with no fields, methods or behaviour.
 */
package com.galteren.www.fcmessage;

public class MyWorker {
}
