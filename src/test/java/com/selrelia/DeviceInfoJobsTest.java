/*
 * Checks the device identifiers under Robolectric: the "A."-prefixed buffered id that
 * HFUniqueDeviceId and PnrTools both return, the 40-character legacy id from
 * PnrTools.uniqueDeviceID, and StringFilterUtil's format checks. The ids live in the
 * SELRELIA_PRIVATE_VALUES preferences and in files written through PnrFileUtils, so tests that
 * clear the preferences show whether a value is read back from a file or made anew.
 */
package com.selrelia;

import static com.selrelia.SdkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.selrelia.android.core.PnrFileUtils;
import com.selrelia.android.core.PnrTools;
import com.selrelia.droidbase_sdk.HFUniqueDeviceId;
import com.selrelia.droidbase_sdk.StringFilterUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceInfoJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Clears every key in the preferences that hold the ids. It uses commit so the clear is
     * written before the next read. Files saved through PnrFileUtils are left as they are.
     */
    private void forgetPreferences() {
        app.getSharedPreferences("SELRELIA_PRIVATE_VALUES", Context.MODE_PRIVATE).edit().clear().commit();
    }

    @Test
    public void deviceIdIsMadeOnceAndKeptInThePreferences() {
        String id = HFUniqueDeviceId.bufferUniqueDeviceID(app);
        assertTrue(id, id.startsWith("A."));
        // A second call must return the stored value rather than make a new one, and PnrTools must
        // read that same stored id.
        assertEquals(id, HFUniqueDeviceId.bufferUniqueDeviceID(app));
        assertEquals(id, PnrTools.bufferUniqueDeviceID(app));
    }

    @Test
    public void theFileCopyBringsTheIdBackWhenThePreferencesAreGone() throws Exception {
        final String id = PnrTools.bufferUniqueDeviceID(app);
        // The id file may not be written yet, so the test polls until decrypting it gives back the
        // same id. An IOException while reading counts as not yet.
        waitFor(() -> {
            try {
                return id.equals(new String(PnrFileUtils.readEncryptDataFile(null, "base_xl_ud96a3be3cs272e017046d1b2674a52bd3"), "UTF-8"));
            } catch (java.io.IOException e) {
                return false;
            }
        });
        String legacy = PnrTools.uniqueDeviceID(app);
        assertEquals(40, legacy.length());
        // With the preferences gone, both ids must come back unchanged, which shows they are read
        // back from their files rather than made again.
        forgetPreferences();
        assertEquals(id, PnrTools.bufferUniqueDeviceID(app));
        assertEquals(legacy, PnrTools.uniqueDeviceID(app));
    }

    @Test
    public void legacyIdWithoutImeiOrRealMacDiffersFromDeviceToDevice() throws Exception {
        String first = PnrTools.uniqueDeviceID(app);
        forgetPreferences();
        // Writing zero bytes to this file, as well as clearing the preferences, keeps the first
        // value from being reused. The 5 ms sleep puts the two calls at different times, and the
        // new value must differ from the first.
        PnrFileUtils.saveDataFile(null, "base_xl_ud983id17fda", new byte[0]);
        Thread.sleep(5);
        assertNotEquals(first, PnrTools.uniqueDeviceID(app));
    }

    @Test
    public void identityAndCardNumbersAreCheckedByForm() {
        // The 18-character number ending in X passes, while a 16-character one fails. maskString
        // stars positions 3 to 6, so 13812345678 becomes 138****5678.
        assertTrue(StringFilterUtil.isIdentityNumber("11010519491231002X"));
        assertFalse(StringFilterUtil.isIdentityNumber("1101051949123100"));
        assertTrue(StringFilterUtil.isBankCardNumber("6222021234567890123"));
        assertEquals("138****5678", StringFilterUtil.maskString("13812345678", 3, 7));
    }
}
