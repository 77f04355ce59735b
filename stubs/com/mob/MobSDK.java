// Stand-in for the Mob SDK core (com.mob.MobSDK), on which the ShareSDK stand-in sits: a share and sign-in
// service is not rebuilt. init has no server to register with here.
package com.mob;

import android.content.Context;

public class MobSDK {

    public static void init(Context context) {
    }
}
