/*
 * Launching this activity shows no screen, because it closes itself while being created.
 */
package sk.minotra.jewelexplosion.web;

import android.app.Activity;
import android.os.Bundle;

public class MainActivity extends Activity
{
    /** Finishes this instance immediately after creation. */
    @Override
    public void onCreate (Bundle savedInstanceState)
    {
        // Android requires the superclass onCreate call, or the activity fails to start.
        super.onCreate (savedInstanceState);
        finish ();
    }
}
