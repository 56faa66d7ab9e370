/*
 * Wraps a fragment that asks Android to keep its instance across configuration changes, so objects
 * it references survive activity recreation.
 */
package org.veltarel.finance.util;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public class ImageCache
{
    // 将Fragment保持在内存中以保存我们的Cache
    public static class RetainFragment extends Fragment
    {
        @Override
        public void onCreate(Bundle savedInstanceState)
        {
            super.onCreate(savedInstanceState);
            setRetainInstance(true);
        }
    }
}
