// Stand-in for the Pangle (bytedance openadsdk) ad SDK: its constants.
package com.bytedance.sdk.openadsdk;

public class TTAdConstant {
    /**
     * An ad that opens a page; the placeholder ads are of this type.
     */
    public static final int INTERACTION_TYPE_BROWSER = 2;
    /**
     * An ad that downloads an app.
     */
    public static final int INTERACTION_TYPE_DOWNLOAD = 4;

    /**
     * The scene a reward video is shown in.
     */
    public enum RitScenes {
        CUSTOMIZE_SCENES
    }
}
