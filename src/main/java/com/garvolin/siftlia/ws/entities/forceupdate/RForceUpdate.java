/*
 * Reads the force-update settings, a JSON object whose entries map names to platform version info,
 * and reports the Android mandatory and optional version numbers as ints. Both getters go through
 * getAndroid, which picks the entry whose type is "android".
 */
package com.garvolin.siftlia.ws.entities.forceupdate;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class RForceUpdate extends HashMap<String, RForceUpdate.Info> {

    public static class Info {
        @SerializedName("type")
        private String type = "android";

        @SerializedName("versionMandatory")
        private String versionMandatory = "0";

        @SerializedName("versionOptional")
        private String versionOptional = "0";

        private Info() {}
    }

    public int getMandatory() {
        // Non-numeric text such as "1.2" falls through to 0.
        try {
            return Integer.parseInt(getAndroid().versionMandatory);
        } catch (NumberFormatException e) {

        }
        return 0;
    }

    public int getOptional() {
        try {
            return Integer.parseInt(getAndroid().versionOptional);
        } catch (NumberFormatException e) {

        }
        return 0;
    }

    private Info getAndroid() {
        // HashMap iteration order is unspecified, so with several "android" entries any one of
        // them may be chosen. With none, a default Info whose versions are "0" makes both getters
        // return 0.
        for (Info i : this.values()) {
            if ("android".equals(i.type)) {
                return i;
            }
        }
        return new Info();
    }

}
