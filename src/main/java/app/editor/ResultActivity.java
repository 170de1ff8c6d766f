package app.editor;

import android.content.Intent;
import android.os.Bundle;

/**
 * Hosts process-wide static listeners for resume, permission and activity results, and tracks the
 * activity currently resumed.
 */
public class ResultActivity extends InsetsActivity
{
    public interface ResumeListener
    {
        void onResume();
    }

    public static ResumeListener resumeListener = null;

    public interface PermissionListener
    {
        /**
         * Invoked with the result of a request for permissions to the OS
         * @param requestCode original requestCode used in the request
         * @param permissions permissions that were requested
         * @param grantResults denotes whether the permission was granted
         * @return true if handled by the listener, false otherwise
         */
        boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }

    public interface ActivityResultListener
    {
        /**
         * Invoked with the result from an activity
         * @param requestCode original requestCode used to start the activity
         * @param resultCode resultCode as returned by the called activity
         * @param data data as returned by the called activity
         * @return true if handled by the listener, false otherwise
         */
        boolean onActivityResult(int requestCode, int resultCode, Intent data);
    }

    public static ActivityResultListener resultListener = null;

    // the currently on resume'd activity in an active state
    public static ResultActivity current = null;
    public static PermissionListener permissionListener = null;

    public boolean isEnabled()
    {
        // Replace this with checks if required
        return false;
    }

    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        // Set before super.onResume so code run during the resume, including the resume listener,
        // sees this activity as current.
        current = this;
        super.onResume();
        if (resumeListener != null)
        {
            resumeListener.onResume();
        }
    }

    @Override
    public void onPause() {
        // Cleared on pause, so getCurrent returns null whenever no instance of this class is in
        // the resumed state.
        current = null;
        super.onPause();
    }

    public static ResultActivity getCurrent()
    {
        return current;
    }

    public static void setPermissionListener(PermissionListener listener)
    {
        permissionListener = listener;
    }

    public static void setResumeListener(ResumeListener listener)
    {
        resumeListener = listener;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
    {
        // The listener gets first refusal; the default handling runs only when no listener is set
        // or it returns false.
        if (permissionListener == null || !permissionListener.onRequestPermissionsResult(requestCode, permissions, grantResults))
        {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Same chain as permissions: a listener returning true stops the result reaching the
        // superclass.
        if (resultListener == null || !resultListener.onActivityResult(requestCode, resultCode, data))
        {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
