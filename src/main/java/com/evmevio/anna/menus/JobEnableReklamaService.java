package com.evmevio.anna.menus;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.Log;

/**
 * Job run when the ad-off period ends; it starts the service that turns ads back on and is then
 * done. Returning true from onStopJob asks the system to reschedule.
 */
@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
public class JobEnableReklamaService extends JobService {
    @Override
    public boolean onStartJob(JobParameters params) {
        Log.e("tr","start job");
        EnableReklamaService.startActionWriteExercise(getApplicationContext());

        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {

        Log.e("tr","stop job");
        return true;
    }
}
