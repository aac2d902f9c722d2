/*
 * Mutable record of one advertisement's URL, cache path, brand, durations, play and removal flags,
 * coordinates, link and mute setting. pfid is shared class-wide.
 */
package fennetia;

public class adObj
{
    public static String pfid="-1";
    public String cache_path="";
    public String url="";
    public String mBrandName="Ad";
    public long play_duration=0;
    public boolean played=false;
    public boolean removed=false;
    public String  slat="",slng="";
    public String adv_Link="";
    public long  orig_dur=0;
    public String callNo="";
    public String ismute="1";
}
