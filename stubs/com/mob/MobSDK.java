// Stand-in for MobSDK (com.mob, not served here): the share service is unreachable; the user's
// privacy-policy grant has nowhere to go.
package com.mob;

public final class MobSDK {
    private MobSDK() {
    }

    public static void submitPolicyGrantResult(boolean granted) {
    }
}
