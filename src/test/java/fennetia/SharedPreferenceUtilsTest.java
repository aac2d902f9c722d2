/*
 * Exercises the settings store through its static save and get calls, passing a null context
 * throughout.
 */
package fennetia;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The settings store, under SF/ in the working directory. */
public class SharedPreferenceUtilsTest
{
    @Test
    public void savedValuesReadBack()
    {
        SharedPreferenceUtils.save_val("brandName", "Fennetia", null);
        assertEquals("Fennetia", SharedPreferenceUtils.get_val("brandName", null));

        SharedPreferenceUtils.save_val_safe("safeKey", "kept", null);
        assertEquals("kept", SharedPreferenceUtils.get_val_safe("safeKey", null));
    }

    @Test
    public void anUnsetKeyReadsNA()
    {
        // Holds only while no file for this key exists in the store.
        assertEquals("NA", SharedPreferenceUtils.get_val("neverSaved", null));
    }

    @Test
    public void aFilesLinesReadBackJoined()
    {
        // The stored lines are joined with their line breaks dropped: "a,b\nc\n" reads back as
        // "a,bc".
        SharedPreferenceUtils.save_val("lines", "a,b\nc\n", null);
        assertEquals("a,bc", SharedPreferenceUtils.get_val("lines", null));
    }

    @Test
    public void mygwIsAnsweredFromTheCodeNotTheDisk()
    {
        // Whatever is saved under MYGW, reading it always gives the fixed address.
        SharedPreferenceUtils.save_val("MYGW", "10.0.0.9", null);
        assertEquals("192.168.5.1", SharedPreferenceUtils.get_val("MYGW", null));
    }
}
