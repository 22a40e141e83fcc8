package com.evmevio.anna;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.Log;

@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
public class JobSchedulerService  extends JobService {

    /**
     * Returning false tells the system the job is done once the service is started. Returning true
     * in onStopJob asks for a reschedule.
     */
    @Override
    public boolean onStartJob(final JobParameters params) {
        Log.e("tr", "start job");
        ExerciseIntentService.startActionWriteExercise(getApplicationContext());
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        Log.e("tr", "stop job");
        return true;
    }
}
