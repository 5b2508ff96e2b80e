package com.fenmetro.wallpaperhd;

/**
 * The ad config that convey keeps in the "prajesh" preference and under "opener" in the
 * Realtime Database. Gson and the database map it by these field names.
 */
public class houghton {
    public long kathleen;
    public long seal;
    public long stripper;
    public long toilette;
    public long riddle;
    public String dayada;
    public String lutheran;
    public String gras;
    public String austin;
    public String deposited11;
    public String deposited12;
    public String deposited21;
    public String deposited22;
    public String deposited31;
    public String deposited32;
    public String deposited41;
    public String deposited42;
}
