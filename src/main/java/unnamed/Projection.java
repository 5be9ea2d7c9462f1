/*
 * Declares the map projection that Screen rebuilds around its centre; Screen reads the pixel it
 * passes to project after the call and ignores the return value.
 */
package unnamed;

/**
 * Turns geographic positions into pixels and back.
 */
public interface Projection {
    PixelPoint project(GeoPoint geo, PixelPoint pixel);

    GeoPoint pixelToLatLon(int pixelX, int pixelY, GeoPoint writeBack);

    float offsetCorners(int[] xCoords, int[] yCoords, int startPtIdx, int offset,
            PixelPoint startLeft, PixelPoint startRight,
            PixelPoint endLeft, PixelPoint endRight);
}
