/*
 * Checks that SharedPreferenceUtils.getexternalbase, under Robolectric, returns the application's
 * external files folder. It also checks that the folder is kept for later calls that pass no
 * context.
 */
package fennetia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** SharedPreferenceUtils.getexternalbase with the application's Context, under Robolectric. */
@RunWith(RobolectricTestRunner.class)
public class GetExternalBaseTest
{
    @Test
    public void keepsTheFirstContextsExternalFilesFolder()
    {
        Context context = RuntimeEnvironment.getApplication();
        File folder = context.getExternalFilesDir(null);
        assertNotNull(folder);

        // This call must come first: it is the one that receives a real context.
        assertEquals(folder, SharedPreferenceUtils.getexternalbase(context));
        // With a null context the result still equals the folder, so the value from the earlier
        // call is kept and reused.
        assertEquals(folder, SharedPreferenceUtils.getexternalbase(null));
    }
}
