/*
 * Passes each broadcast it receives on to the screen it was built with, by calling that screen's
 * setNetworkdetail; the intent's contents are never read.
 */
package meltevio.app.lovezipperlock.splash_exit.receiver;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import meltevio.app.lovezipperlock.splash_exit.activity.ExitActivity;
import meltevio.app.lovezipperlock.splash_exit.activity.SkipActivity;
import meltevio.app.lovezipperlock.splash_exit.activity.SplashActivity;
import meltevio.app.lovezipperlock.splash_exit.activity.TabActivity;

public class NetworkChangeReceiver extends WakefulBroadcastReceiver {
    Context host;

    /**
     * With this constructor, host stays null, so onReceive matches no branch and does nothing.
     */
    public NetworkChangeReceiver(){

    }

    public NetworkChangeReceiver(Context host){
        this.host = host;


    }


    @Override
    public void onReceive(final Context context, Intent intent) {
        // Tests the host against four screen types in turn, and only the first match is called; a
        // host of any other type is ignored.
        if (host instanceof SkipActivity) {

            ((SkipActivity) host).setNetworkdetail();


        } else if (host instanceof ExitActivity) {

            ((ExitActivity) host).setNetworkdetail();



        } else if (host instanceof SplashActivity) {

            ((SplashActivity) host).setNetworkdetail();


        }
        else if (host instanceof TabActivity) {

            ((TabActivity) host).setNetworkdetail();

        }
    }
}
