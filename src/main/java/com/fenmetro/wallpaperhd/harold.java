package com.fenmetro.wallpaperhd;

/**
 * The versioned config node in the Realtime Database: guide is its version, opener the config.
 */
public class harold {
    public long guide;
    public houghton opener;
}
