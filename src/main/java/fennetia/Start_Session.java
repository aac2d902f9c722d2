/*
 * Holds program-wide static session state: a mute flag that starts true, plus the brand and video
 * URL list, read once from the settings store when the class loads.
 */
package fennetia;

import java.util.Arrays;
import java.util.List;

/**
 * Session state shared by both players. The brand and the comma-separated URL list are read from
 * the settings store when the class loads; an unset key reads "NA".
 */
public class Start_Session
{
    public static boolean isMuted=true;
    public static String brandName=SharedPreferenceUtils.get_val("brandName", null);
    /**
     * An unset key reads "NA", which splits into the one-entry list ["NA"]; the list from
     * Arrays.asList is fixed in size.
     */
    public static List<String> mainvideoUrls=Arrays.asList(SharedPreferenceUtils.get_val("mainvideoUrls", null).split(","));
}
