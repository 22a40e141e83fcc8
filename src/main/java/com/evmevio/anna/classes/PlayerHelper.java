/*
 * Starts the audio service, binds to it and forwards player commands to the bound instance. The
 * constructor both starts and binds, but myService is set only later, when onServiceConnected
 * runs. Until then getCurrentTrack returns null, while the other commands call myService without a
 * null check, so callers must wait for the connection. Unbinding clears both myService and the
 * bound flag. The next, prev, repeat, play/pause and random commands call App.setClick before they
 * reach the service.
 */
package com.evmevio.anna.classes;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.evmevio.anna.App;
import com.evmevio.anna.data.Track;
import com.evmevio.anna.services.AudioService;
import com.evmevio.anna.services.AudioServiceBinder;

import java.util.List;

public class PlayerHelper {

    public AudioService myService;
    private ServiceConnection serviceConnection;
    private Context context;
    private boolean bound;

    public PlayerHelper(Context context) {
        this.context = context;
        serviceConnection = new ServiceConnection() {
            public void onServiceConnected(ComponentName className, IBinder binder) {
                AudioServiceBinder myBinder = (AudioServiceBinder) binder;
                myService = myBinder.getAudioService();
                Log.e("tr","service "+myService);
            }

            public void onServiceDisconnected(ComponentName className) {
                // Runs when the connection to the service is lost; the binding stays registered
                // and bound stays true.
                myService = null;
            }
        };
        // Because the service is started as well as bound, it keeps running after its last client
        // unbinds.
        context.startService(new Intent(context, AudioService.class));
        bindAudioService();
    }

    /**
     * Only unbinds; the service started in the constructor keeps running.
     */
    protected void onStop() {
        unBoundAudioService();
    }

    public void bindAudioService() {
        // Skips binding while a service is connected; bound records whether bindService accepted
        // the request.
        if (myService == null) {
            Intent intent = new Intent(context, AudioService.class);
            bound = context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    public Track getCurrentTrack(){
        if (myService!=null) {
            return myService.getCurrentTrack();
        }
        return null;
    }

    public boolean isStreamAudio(){
        return myService.isStreamAudio();
    }

    public void startTrack(List<Track> tracks, int position){
        myService.setStreamAudio(true);
        myService.setList(tracks, position);
        // position must be a valid index into tracks, since the same list and position also go to
        // setList.
        myService.setCurrentTrack(tracks.get(position),context);
        myService.startAudio();
    }

    public void setProgress(int progress){
        myService.setProgress(progress);
    }

    public void next(){
        App.getInstance().setClick();
        myService.next();
    }

    public void repeat(){
        App.getInstance().setClick();
        myService.repeat();
    }

    public int getRepeat(){
        return myService.getRepeat();
    }

    public void prev(){
        App.getInstance().setClick();
        myService.prev();
    }

    public void playPause(){
        App.getInstance().setClick();
        myService.playPause();
    }

    public void setRandom(){
        App.getInstance().setClick();
        // Flips the service's current random flag rather than setting a chosen value.
        myService.setRandom(!myService.isRandom());
    }

    public boolean isRandom(){
        return myService.isRandom();
    }

    /**
     * Unbinds only while bound, also before the connection has arrived; a later bind connects again.
     */
    public void unBoundAudioService() {
        if (bound) {
            context.unbindService(serviceConnection);
            bound = false;
            // Cleared here because onServiceDisconnected is not called when a client unbinds
            // itself.
            myService = null;
        }
    }


}
