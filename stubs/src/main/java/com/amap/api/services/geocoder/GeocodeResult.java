// Stand-in for the AMap search SDK (com.amap.api.services), which Maven Central does not serve.
// Forward geocoding is never asked for by the app; the type only appears in the listener.
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
