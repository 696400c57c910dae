/*
 * Compares the three host fields of FinalDataBase with the string resources of the same names,
 * read from the Robolectric application. Changing a host therefore means changing the resource.
 */
package com.common.android.library_common.util_common;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.common.android.library_common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The hosts come from the string resources. */
@RunWith(RobolectricTestRunner.class)
public class FinalDataBaseTest {

    @Test
    public void hostsAreReadFromStringResources() {
        Application app = RuntimeEnvironment.getApplication();
        // The fields are read as statics with no setup call, so they already hold the resource
        // values on first access.
        assertEquals(app.getString(R.string.server_interface), FinalDataBase.server_interface_api);
        assertEquals(app.getString(R.string.sdk_api_interface), FinalDataBase.sdk_interface_api);
        assertEquals(app.getString(R.string.h5_server_interface), FinalDataBase.h5_interface_api);
    }
}
