/*
 * Registers a screen-off receiver for as long as the service lives and starts ZipperActivity in a
 * new task each time the screen turns off. Registration happens in onCreate and removal in
 * onDestroy, so there is one receiver per service instance; binding is not supported.
 */
package meltevio.app.lovezipperlock.lock.receiver;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import meltevio.app.lovezipperlock.lock.ZipperActivity;

/** While it runs, turning the screen off opens the lock screen. */
public class MyService extends Service {

    /**
     * Registered from code because screen-off broadcasts only reach receivers registered at
     * runtime, not those declared in the manifest.
     */
    private final BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Intent lock = new Intent(context, ZipperActivity.class);
            // Starting an activity from a context that is not an activity requires
            // FLAG_ACTIVITY_NEW_TASK.
            lock.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(lock);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after killing it, and the new
        // instance registers the receiver again in onCreate.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(screenOffReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
