// Stand-in for Firebase JobDispatcher's JobParameters (not served): what a JobService is told about its job.
package com.firebase.jobdispatcher;

public interface JobParameters {
    String getTag();
}
