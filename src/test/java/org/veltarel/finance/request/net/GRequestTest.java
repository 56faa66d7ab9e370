package org.veltarel.finance.request.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Services that GRequest creates, as their callers hold them. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class GRequestTest {

    /** A service proxy answers Object's methods itself, so it can be kept in a map or logged. */
    @Test
    public void serviceAnswersObjectMethods() {
        TestApi.TestSlApiService service = GRequest.getInstance().createService(TestApi.TestSlApiService.class);
        assertNotNull(service.toString());
        assertEquals(service.hashCode(), service.hashCode());
    }
}
