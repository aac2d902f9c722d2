/*
 * Class-wide counters for hits, hit percentage and total played duration.
 */
package fennetia;

public class hitObj
{
    public static int  hits=0;
    public static  float hit_per=0;
    public static long dur_played=0;
}
