// Stand-in for an SDK's start: nothing to start here.
package sdk.core.boot;

import android.content.Context;

public class SdkBootstrap {

    public static void init(Context context) {
    }
}
