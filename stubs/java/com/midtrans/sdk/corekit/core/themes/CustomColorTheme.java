// Stand-in for Midtrans SDK (not served by the registry): payment UI colours; the stand-in has no UI, so they are ignored.
package com.midtrans.sdk.corekit.core.themes;

public class CustomColorTheme {
    public CustomColorTheme(String primary, String primaryDark, String secondary) {
    }
}
