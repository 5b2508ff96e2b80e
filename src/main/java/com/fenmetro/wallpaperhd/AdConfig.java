/*
 * Parses one comma-separated settings string of at least eight fields into ad settings. The first
 * six fields are whole numbers: priority, timeout, limit, delay, interval and maxShown. The
 * seventh field is a network name and the eighth is a unit id. Every field has its spaces removed,
 * and the network name is lowercased. If there are fewer than eight fields, or any of the first
 * six is not a long, every number is 0 and both strings are empty.
 */
package com.fenmetro.wallpaperhd;

public class AdConfig {
    long priority;
    long timeout;
    long limit;
    long delay;
    long interval;
    long maxShown;
    String network;
    String unitId;

    public AdConfig(String configString) {
        String[] parts = configString.split(",");

        // At least eight fields are needed, and any fields after the eighth are ignored. For
        // example, "1, 5, 3, 2, 0, 10, AdMob, unitA" parses to priority 1, timeout 5, limit 3,
        // delay 2, interval 1 (after clamping), maxShown 10, network "admob" and unit id "unitA".
        if (parts.length > 7) {
            if (isNumeric(parts[0].replace(" ", "")) &&
                    isNumeric(parts[1].replace(" ", "")) &&
                    isNumeric(parts[2].replace(" ", "")) &&
                    isNumeric(parts[3].replace(" ", "")) &&
                    isNumeric(parts[4].replace(" ", "")) &&
                    isNumeric(parts[5].replace(" ", ""))

            ) {
                this.priority = Long.parseLong(parts[0].replace(" ", ""));
                this.timeout = Long.parseLong(parts[1].replace(" ", ""));
                this.limit = Long.parseLong(parts[2].replace(" ", ""));
                this.delay = Long.parseLong(parts[3].replace(" ", ""));
                this.interval = Long.parseLong(parts[4].replace(" ", ""));

                // Only this parse path raises an interval below 1 to 1. Both fallback branches
                // below leave interval at 0.
                if(this.interval < 1) {
                    this.interval = 1;
                }

                this.maxShown = Long.parseLong(parts[5].replace(" ", ""));
                this.network = parts[6].replace(" ", "").toLowerCase();
                this.unitId = parts[7].replace(" ", "");
            }
            else {
                this.priority = 0;
                this.timeout = 0;
                this.limit = 0;
                this.delay = 0;
                this.interval = 0;
                this.maxShown = 0;

                this.network = "";
                this.unitId = "";
            }
        }
        else {
            this.priority = 0;
            this.timeout = 0;
            this.limit = 0;
            this.delay = 0;
            this.interval = 0;
            this.maxShown = 0;

            this.network = "";
            this.unitId = "";
        }
    }
    /**
     * Returns true only when Long.parseLong accepts the whole string. So "-3" passes, while "3.5",
     * an empty string and values outside the long range fail.
     */
    public boolean isNumeric(String str) {
        try {
            Long.parseLong(str);
            return true;
        }
        catch (NumberFormatException exp) {
            return false;
        }
    }
}
