/*
 * Stand-in for the Appnext ad SDK's API class (com.appnext.appnextsdk), an ad service that is not
 * rebuilt here. The app only holds a field of this type, which nothing assigns.
 */
package com.appnext.appnextsdk;

public class API {
}
