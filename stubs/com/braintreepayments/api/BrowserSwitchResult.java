// Stand-in for Braintree's com.braintreepayments.api.BrowserSwitchResult (billing, not served): the
// outcome of a return from the browser; the stand-ins never make one.
package com.braintreepayments.api;

public class BrowserSwitchResult {
}
